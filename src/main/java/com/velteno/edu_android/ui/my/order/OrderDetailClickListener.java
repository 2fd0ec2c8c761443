/*
 * Forwards every click to OrderDetailActivity.onBackClick. Because the constructor is private,
 * instances are obtained only through create, which wraps the given activity.
 */
package com.velteno.edu_android.ui.my.order;

import android.view.View;

final class OrderDetailClickListener implements View.OnClickListener {
  private final OrderDetailActivity activity;

  private OrderDetailClickListener(OrderDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(OrderDetailActivity activity) {
    return new OrderDetailClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onBackClick(view);
  }
}
