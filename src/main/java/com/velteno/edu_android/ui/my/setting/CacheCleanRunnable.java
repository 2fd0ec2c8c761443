/*
 * Runnable that calls SettingsActivity.enableCacheClean to make the cache row clickable again; the
 * activity posts it one second after a cache clean starts.
 */
package com.velteno.edu_android.ui.my.setting;

final class CacheCleanRunnable implements Runnable {
  private final SettingsActivity hostActivity;

  private CacheCleanRunnable(SettingsActivity hostActivity) {
    this.hostActivity = hostActivity;
  }

  @Override
  public void run() {
    hostActivity.enableCacheClean();
  }

  public static Runnable create(SettingsActivity hostActivity) {
    return new CacheCleanRunnable(hostActivity);
  }
}
