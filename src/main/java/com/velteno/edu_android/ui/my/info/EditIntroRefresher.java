/*
 * Adapts an EditIntroActivity to Runnable: create wraps the activity, and each run calls its
 * enableConfirm, so that call can go wherever a Runnable is accepted.
 */
package com.velteno.edu_android.ui.my.info;

final class EditIntroRefresher implements Runnable {
  private final EditIntroActivity activity;

  private EditIntroRefresher(EditIntroActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.enableConfirm();
  }

  public static Runnable create(EditIntroActivity activity) {
    return new EditIntroRefresher(activity);
  }
}
