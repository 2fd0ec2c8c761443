/*
 * Connects CourseCategoryFragment's @BindView fields to views in an inflated layout and clears
 * them again. The constructor looks up each id under source and casts it to the field's type,
 * failing if the view is missing or has another type. unbind sets the same fields and the stored
 * target to null, and a second call throws IllegalStateException.
 */
package com.velteno.edu_android.ui.home.course.viewpager;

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

public class CourseCategoryFragment_ViewBinding<T extends CourseCategoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseCategoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is not found under
    // source.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.course_empty, "field 'mEmpty'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", ProgressBar.class);
    target.netErrorLayout = Utils.findRequiredViewAsType(source, R.id.course_category_error, "field 'netErrorLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycler = null;
    target.mEmpty = null;
    target.mProgressBar = null;
    target.mLoadingView = null;
    target.netErrorLayout = null;

    this.target = null;
  }
}
