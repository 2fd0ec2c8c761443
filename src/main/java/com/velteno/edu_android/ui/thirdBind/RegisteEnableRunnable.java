/*
 * Runnable holding one ThirdRegisteActivity whose run calls enableRegistButton; it is posted with
 * a one-second delay to end the register button's click lock.
 */
package com.velteno.edu_android.ui.thirdBind;

final class RegisteEnableRunnable implements Runnable {
  private final ThirdRegisteActivity activity;

  private RegisteEnableRunnable(ThirdRegisteActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(ThirdRegisteActivity activity) {
    return new RegisteEnableRunnable(activity);
  }

  @Override public void run() {
    activity.enableRegistButton();
  }
}
