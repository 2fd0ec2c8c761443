/*
 * Runnable that calls scrollToBottom on its CommunicateActivity when run; instances come only from
 * create, because the constructor is private.
 */
package com.velteno.edu_android.ui.my.news.message;

final class CommunicateRunnable implements Runnable {
  private final CommunicateActivity owner;

  private CommunicateRunnable(CommunicateActivity owner) {
    this.owner = owner;
  }

  public static Runnable create(CommunicateActivity owner) {
    return new CommunicateRunnable(owner);
  }

  @Override
  public void run() {
    owner.scrollToBottom();
  }
}
