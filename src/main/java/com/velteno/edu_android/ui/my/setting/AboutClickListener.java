/*
 * Click listener for the settings screen's about row that forwards each click, with its view, to
 * SettingsActivity.openAbout; instances come only from create.
 */
package com.velteno.edu_android.ui.my.setting;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
  private final SettingsActivity hostActivity;

  private AboutClickListener(SettingsActivity hostActivity) {
    this.hostActivity = hostActivity;
  }

  @Override
  public void onClick(View view) {
    hostActivity.openAbout(view);
  }

  public static View.OnClickListener create(SettingsActivity hostActivity) {
    return new AboutClickListener(hostActivity);
  }
}
