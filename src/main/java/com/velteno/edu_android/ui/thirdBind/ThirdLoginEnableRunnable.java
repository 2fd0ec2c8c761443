/*
 * Runnable holding one ThirdLoginBindActivity whose run calls that activity's enableLoginButton;
 * instances come only from the static create factory.
 */
package com.velteno.edu_android.ui.thirdBind;

final class ThirdLoginEnableRunnable implements Runnable {
  private final ThirdLoginBindActivity activity;

  private ThirdLoginEnableRunnable(ThirdLoginBindActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(ThirdLoginBindActivity activity) {
    return new ThirdLoginEnableRunnable(activity);
  }

  @Override public void run() {
    activity.enableLoginButton();
  }
}
