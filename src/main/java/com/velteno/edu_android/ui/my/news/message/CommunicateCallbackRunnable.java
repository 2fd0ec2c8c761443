package com.velteno.edu_android.ui.my.news.message;

/**
 * Calls owner.loadMore when run. It keeps a reference to owner until then.
 */
final class CommunicateCallbackRunnable implements Runnable {
  private final CommunicateActivity$2 owner;

  private CommunicateCallbackRunnable(CommunicateActivity$2 owner) {
    this.owner = owner;
  }

  public static Runnable create(CommunicateActivity$2 owner) {
    return new CommunicateCallbackRunnable(owner);
  }

  @Override
  public void run() {
    owner.loadMore();
  }
}
