/*
 * Connects a CourseListFragment to the views of its inflated layout. The constructor looks up
 * sixteen views by id in source and stores each in the matching fragment field: the sort flag bar,
 * the list with its refresh container, and the loading and empty indicators. unbind reverses this
 * by clearing every field and the target reference. Construction needs the layout to exist
 * already, and unbind may run only once per instance.
 */
package com.velteno.edu_android.ui.search.coursesList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;
import com.velteno.edu_android.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseListFragment_ViewBinding<T extends CourseListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mFlagMultiple = Utils.findRequiredViewAsType(source, R.id.flag_multiple, "field 'mFlagMultiple'", TextView.class);
    target.mLiearFlags = Utils.findRequiredViewAsType(source, R.id.flags, "field 'mLiearFlags'", LinearLayout.class);
    target.mFlagHot = Utils.findRequiredViewAsType(source, R.id.flag_hot, "field 'mFlagHot'", RelativeLayout.class);
    target.mFlagTextHot = Utils.findRequiredViewAsType(source, R.id.text_hot, "field 'mFlagTextHot'", TextView.class);
    target.mHotArrow = Utils.findRequiredViewAsType(source, R.id.flag_hot_arrow, "field 'mHotArrow'", ImageView.class);
    target.mFlagPrice = Utils.findRequiredViewAsType(source, R.id.flag_price, "field 'mFlagPrice'", RelativeLayout.class);
    target.mFlagTextPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'mFlagTextPrice'", TextView.class);
    target.mPriceArrows = Utils.findRequiredViewAsType(source, R.id.flag_price_arrow, "field 'mPriceArrows'", ImageView.class);
    target.mFlagAll = Utils.findRequiredViewAsType(source, R.id.flag_all, "field 'mFlagAll'", RelativeLayout.class);
    target.mFlagTextAll = Utils.findRequiredViewAsType(source, R.id.text_all, "field 'mFlagTextAll'", TextView.class);
    target.mAllArrow = Utils.findRequiredViewAsType(source, R.id.flag_all_arrow, "field 'mAllArrow'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRelEmpty = Utils.findRequiredViewAsType(source, R.id.rel_empty, "field 'mRelEmpty'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", ProgressBar.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.course_list_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlagMultiple = null;
    target.mLiearFlags = null;
    target.mFlagHot = null;
    target.mFlagTextHot = null;
    target.mHotArrow = null;
    target.mFlagPrice = null;
    target.mFlagTextPrice = null;
    target.mPriceArrows = null;
    target.mFlagAll = null;
    target.mFlagTextAll = null;
    target.mAllArrow = null;
    target.mRecyclerView = null;
    target.mRelEmpty = null;
    target.mRefreshLayout = null;
    target.mLoadingView = null;
    target.mEmptyLayout = null;

    this.target = null;
  }
}
