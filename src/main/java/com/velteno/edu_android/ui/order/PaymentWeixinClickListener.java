/*
 * Forwards each click to PaymentActivity.onWeixinClick with the clicked view. Instances come only
 * from create, which keeps the activity it is given.
 */
package com.velteno.edu_android.ui.order;

import android.view.View;

final class PaymentWeixinClickListener implements View.OnClickListener {
  private final PaymentActivity activity;

  private PaymentWeixinClickListener(PaymentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onWeixinClick(view);
  }

  public static View.OnClickListener create(PaymentActivity activity) {
    return new PaymentWeixinClickListener(activity);
  }
}
