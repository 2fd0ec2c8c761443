/*
 * Calls OrderReviewActivity.enableSubmit when run. Because the constructor is private, instances
 * come only from create.
 */
package com.velteno.edu_android.ui.my.order;

final class OrderReviewRunnable implements Runnable {
  private final OrderReviewActivity activity;

  private OrderReviewRunnable(OrderReviewActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(OrderReviewActivity activity) {
    return new OrderReviewRunnable(activity);
  }

  @Override public void run() {
    activity.enableSubmit();
  }
}
