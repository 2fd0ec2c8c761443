/*
 * Forwards each click it receives to the activity's onBackClick, passing along the clicked view;
 * the static create method is the only way to build one.
 */
package com.velteno.edu_android.ui.aboutUs;

import android.view.View;

final class AboutUsClickListener implements View.OnClickListener {
  private final AboutUsActivity activity;

  private AboutUsClickListener(AboutUsActivity activity) {
    this.activity = activity;
  }

  @Override 
  public void onClick(View view) {
    activity.onBackClick(view);
  }

  public static View.OnClickListener create(AboutUsActivity activity) {
    return new AboutUsClickListener(activity);
  }
}
