/*
 * Binds OrderFragment's six view fields to the views with matching ids in the given root, and
 * releases them again. The constructor must run before the fragment uses any of those fields.
 * unbind ends the binding: it nulls every field and then the target, so a second unbind throws.
 */
package com.velteno.edu_android.ui.my.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;
import com.velteno.edu_android.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderFragment_ViewBinding<T extends OrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. A missing id, or a view of another class, fails here with an error
    // that names the field, instead of leaving a null field to fail later.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRelEmpty = Utils.findRequiredViewAsType(source, R.id.rel_empty, "field 'mRelEmpty'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.order_loading_view, "field 'mLoadingView'", ProgressBar.class);
    target.mNetErrorLayout = Utils.findRequiredViewAsType(source, R.id.order_error_layout, "field 'mNetErrorLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment's views be released while the fragment object itself
    // lives on.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mRelEmpty = null;
    target.mTvEmpty = null;
    target.mLoadingView = null;
    target.mNetErrorLayout = null;

    this.target = null;
  }
}
