/*
 * Forwards every click to OrderDetailActivity.onPayClick. Because the constructor is private,
 * instances are obtained only through create, which wraps the given activity.
 */
package com.velteno.edu_android.ui.my.order;

import android.view.View;

final class OrderDetailActionClickListener implements View.OnClickListener {
  private final OrderDetailActivity activity;

  private OrderDetailActionClickListener(OrderDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(OrderDetailActivity activity) {
    return new OrderDetailActionClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onPayClick(view);
  }
}
