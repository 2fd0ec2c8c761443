/*
 * Re-enables the register button when run. RegistActivity posts one through a Handler 1000 ms
 * after disabling the button on a register click.
 */
package com.velteno.edu_android.ui.regist;

final class RegistEnableRunnable implements Runnable {
  private final RegistActivity activity;

  private RegistEnableRunnable(RegistActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.enableRegister();
  }

  public static Runnable create(RegistActivity activity) {
    return new RegistEnableRunnable(activity);
  }
}
