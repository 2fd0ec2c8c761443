/*
 * Connects DetailActivity's view fields to the views in its layout. The constructor looks up each
 * id in source, checks the view's type and stores it on the target, and unbind clears every one of
 * those fields. The required lookups throw an exception naming the field when a view is missing or
 * has the wrong type, so the layout and this field list must change together. An instance holds
 * the activity until unbind runs, and only one unbind is allowed; a second call throws.
 */
package com.velteno.edu_android.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.velteno.edu_android.R;
import com.velteno.edu_android.widget.video.VideoPlayer;

/**
 * The type parameter lets the same binding serve subclasses of DetailActivity.
 */
public class DetailActivity_ViewBinding<T extends DetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DetailActivity_ViewBinding(T target, View source) {
    // The target is kept so that unbind can reach the same fields later.
    this.target = target;

    // The quoted description is used only in the exception message when this lookup fails.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", VideoPlayer.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTablayout'", XTabLayout.class);
    // The view with this id must be a CustomViewPager in the layout, not a plain ViewPager, or the
    // type check fails.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collaps_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mBuy = Utils.findRequiredViewAsType(source, R.id.course_buy, "field 'mBuy'", Button.class);
    target.mCoursePrice = Utils.findRequiredViewAsType(source, R.id.real_price, "field 'mCoursePrice'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.detail_course_title, "field 'mCourseTitle'", TextView.class);
    target.mMoreView = Utils.findRequiredViewAsType(source, R.id.detail_more, "field 'mMoreView'", ImageView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_course, "field 'mToolbar'", Toolbar.class);
    target.mRMB = Utils.findRequiredViewAsType(source, R.id.rmb, "field 'mRMB'", TextView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.detail_loading_view, "field 'mLoadingView'", ProgressBar.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout_bottom, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields stops the activity from pointing at its views after unbind.
    target.mVideoPlayer = null;
    target.mTablayout = null;
    target.mViewPager = null;
    target.mCollapsingToolbarLayout = null;
    target.mBuy = null;
    target.mCoursePrice = null;
    target.mAppBarLayout = null;
    target.mCourseTitle = null;
    target.mMoreView = null;
    target.mImgBack = null;
    target.mToolbar = null;
    target.mRMB = null;
    target.mNestedScrollView = null;
    target.mLoadingView = null;
    target.bottomLayout = null;

    // Clearing target marks the binding as finished, so any later unbind call throws.
    this.target = null;
  }
}
