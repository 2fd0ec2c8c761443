/*
 * Runnable that calls loadMore on its CommunicateActivity when run; create is the only way to
 * build one, because the constructor is private.
 */
package com.velteno.edu_android.ui.my.news.message;

final class CommunicateCallbackRunnable implements Runnable {
  private final CommunicateActivity owner;

  private CommunicateCallbackRunnable(CommunicateActivity owner) {
    this.owner = owner;
  }

  public static Runnable create(CommunicateActivity owner) {
    return new CommunicateCallbackRunnable(owner);
  }

  @Override
  public void run() {
    owner.loadMore();
  }
}
