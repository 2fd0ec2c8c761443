/*
 * Adapts an EditRealnameActivity to Runnable: create wraps the activity, and each run calls its
 * enableConfirm, so that call can go wherever a Runnable is accepted.
 */
package com.velteno.edu_android.ui.my.info;

final class EditRealnameRefresher implements Runnable {
  private final EditRealnameActivity activity;

  private EditRealnameRefresher(EditRealnameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.enableConfirm();
  }

  public static Runnable create(EditRealnameActivity activity) {
    return new EditRealnameRefresher(activity);
  }
}
