/*
 * Ties CategoryFragment's eight view fields to the views with matching ids in the given root view,
 * and sets them back to null on unbind. Each lookup uses findRequiredViewAsType, so a missing id
 * or a view of another type fails at bind time, with the field name in the error message, rather
 * than later in the fragment.
 */
package com.velteno.edu_android.ui.home.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;
import com.velteno.edu_android.widget.EmptyLayout;

public class CategoryFragment_ViewBinding<T extends CategoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CategoryFragment_ViewBinding(T target, View source) {
    // target is kept so unbind can clear the same fields later.
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.category_caintainer, "field 'mContainer'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mRecyclerViewLeft = Utils.findRequiredViewAsType(source, R.id.recycler_left, "field 'mRecyclerViewLeft'", RecyclerView.class);
    target.mRecyclerViewMiddle = Utils.findRequiredViewAsType(source, R.id.recycler_middle, "field 'mRecyclerViewMiddle'", RecyclerView.class);
    target.mRecyclerViewRight = Utils.findRequiredViewAsType(source, R.id.recycler_right, "field 'mRecyclerViewRight'", RecyclerView.class);
    // This id is bound as the custom EmptyLayout type, so the layout must declare that class for
    // it.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.category_empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.categoryListLayout = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryListLayout'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.category_loading_view, "field 'mLoadingView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null. After unbind, every bound
    // field in the fragment is null, so no view code may run past that point.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainer = null;
    target.title = null;
    target.mRecyclerViewLeft = null;
    target.mRecyclerViewMiddle = null;
    target.mRecyclerViewRight = null;
    target.emptyLayout = null;
    target.categoryListLayout = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
