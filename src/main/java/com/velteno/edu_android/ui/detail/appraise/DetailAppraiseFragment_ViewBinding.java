/*
 * Butter Knife binder for the reviews fragment. It finds the list, the empty layout and the
 * progress bar inside source and stores them in the fragment's fields. unbind nulls all three and
 * drops the target, so calling it twice throws.
 */
package com.velteno.edu_android.ui.detail.appraise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class DetailAppraiseFragment_ViewBinding<T extends DetailAppraiseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DetailAppraiseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mReviewList = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mReviewList'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'emptyLayout'", RelativeLayout.class);
    // The progress bar must be bound along with the list, because the load triggers read its
    // visibility before touching the list.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReviewList = null;
    target.emptyLayout = null;
    target.mProgressBar = null;

    this.target = null;
  }
}
