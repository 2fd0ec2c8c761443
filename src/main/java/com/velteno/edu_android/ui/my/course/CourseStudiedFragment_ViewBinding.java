/*
 * Connects CourseStudiedFragment's @BindView fields to the views in its inflated layout, and
 * disconnects them again. The constructor looks up each id under source and assigns it with a type
 * check. unbind nulls the same fields and forgets the fragment, so it may run only once.
 */
package com.velteno.edu_android.ui.my.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;
import com.velteno.edu_android.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseStudiedFragment_ViewBinding<T extends CourseStudiedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseStudiedFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing under source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mListStudied = Utils.findRequiredViewAsType(source, R.id.list_studied, "field 'mListStudied'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'emptyLayout'", RelativeLayout.class);
    target.mNetErrorLayout = Utils.findRequiredViewAsType(source, R.id.studied_error_layout, "field 'mNetErrorLayout'", EmptyLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.studied_loading_view, "field 'mLoadingView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mListStudied = null;
    target.emptyLayout = null;
    target.mNetErrorLayout = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
