/*
 * ButterKnife view binding for SettingsActivity. The constructor looks up each of the seven views
 * by ID in the source view and stores it in the activity's matching field; findRequiredViewAsType
 * throws, naming the field, if a view is missing or of the wrong type. unbind nulls those same
 * fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.velteno.edu_android.ui.my.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null means the bindings were already
   * cleared.
   */
  protected T target;

  @UiThread
  public SettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mSwitchCompat = Utils.findRequiredViewAsType(source, R.id.net_switch, "field 'mSwitchCompat'", SwitchCompat.class);
    target.mNetwork = Utils.findRequiredViewAsType(source, R.id.rel_network, "field 'mNetwork'", RelativeLayout.class);
    target.mBtnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'mBtnExit'", Button.class);
    target.mRelAbout = Utils.findRequiredViewAsType(source, R.id.rel_about, "field 'mRelAbout'", RelativeLayout.class);
    target.mCleanCacheLayout = Utils.findRequiredViewAsType(source, R.id.rel_cache, "field 'mCleanCacheLayout'", RelativeLayout.class);
    target.mCacheSizeText = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'mCacheSizeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mSwitchCompat = null;
    target.mNetwork = null;
    target.mBtnExit = null;
    target.mRelAbout = null;
    target.mCleanCacheLayout = null;
    target.mCacheSizeText = null;

    this.target = null;
  }
}
