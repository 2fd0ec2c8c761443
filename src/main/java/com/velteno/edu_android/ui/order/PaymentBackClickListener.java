/*
 * Forwards each click to PaymentActivity.onBackClick with the clicked view. The private
 * constructor makes create the only way to build one.
 */
package com.velteno.edu_android.ui.order;

import android.view.View;

final class PaymentBackClickListener implements View.OnClickListener {
  private final PaymentActivity activity;

  private PaymentBackClickListener(PaymentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }

  public static View.OnClickListener create(PaymentActivity activity) {
    return new PaymentBackClickListener(activity);
  }
}
