/*
 * Binds MyCourseActivity's back button, tab layout and pager, and routes clicks on the back button
 * to its back method. The back view is kept in backView so that unbind can remove the click
 * listener as well as clear the activity's fields. A second unbind throws.
 */
package com.velteno.edu_android.ui.my.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.velteno.edu_android.R;

public class MyCourseActivity_ViewBinding<T extends MyCourseActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public MyCourseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back view is looked up once and serves both the mBack field and the click handler; the
    // description names both for any not-found error.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops clicks that come too close together, so a quick double tap
    // calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTablayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mTablayout = null;
    target.mViewPager = null;

    // Removing the listener keeps a later tap from calling back() on an activity whose bindings
    // have been cleared.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
