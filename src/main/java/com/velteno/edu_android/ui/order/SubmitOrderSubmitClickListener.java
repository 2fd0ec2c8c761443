/*
 * Forwards each click to SubmitOrderActivity.submitOrder with the clicked view. The private
 * constructor leaves create as the only way to build an instance around an activity.
 */
package com.velteno.edu_android.ui.order;

import android.view.View;

final class SubmitOrderSubmitClickListener implements View.OnClickListener {
  private final SubmitOrderActivity activity;

  private SubmitOrderSubmitClickListener(SubmitOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.submitOrder(view);
  }

  public static View.OnClickListener create(SubmitOrderActivity activity) {
    return new SubmitOrderSubmitClickListener(activity);
  }
}
