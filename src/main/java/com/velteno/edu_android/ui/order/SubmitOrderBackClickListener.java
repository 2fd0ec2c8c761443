/*
 * Forwards each click to SubmitOrderActivity.onBackClick with the clicked view. Instances come
 * only from create, which captures the activity it is given.
 */
package com.velteno.edu_android.ui.order;

import android.view.View;

final class SubmitOrderBackClickListener implements View.OnClickListener {
  private final SubmitOrderActivity activity;

  private SubmitOrderBackClickListener(SubmitOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }

  public static View.OnClickListener create(SubmitOrderActivity activity) {
    return new SubmitOrderBackClickListener(activity);
  }
}
