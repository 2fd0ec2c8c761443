/*
 * Connects FavoriteActivity's annotated view fields to the views in its layout, and clears them
 * again. The constructor looks up each of the eleven ids in source and casts the view to the
 * field's type. Utils.findRequiredViewAsType throws if a view is missing or has another type,
 * naming the field from the description string. unbind sets every field and the stored target to
 * null.
 */
package com.velteno.edu_android.ui.my.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import com.velteno.edu_android.widget.FavRecyclerView;

public class FavoriteActivity_ViewBinding<T extends FavoriteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FavoriteActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.fav_recycler, "field 'mRecycler'", FavRecyclerView.class);
    target.mImagBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mImagBack'", ImageView.class);
    target.mEditTextView = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEditTextView'", TextView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty_fav, "field 'mEmpty'", RelativeLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomLayout'", LinearLayout.class);
    target.mCancelNum = Utils.findRequiredViewAsType(source, R.id.tv_show_num, "field 'mCancelNum'", TextView.class);
    target.mAllSelectLayout = Utils.findRequiredViewAsType(source, R.id.all_select_layout, "field 'mAllSelectLayout'", LinearLayout.class);
    target.mImgAllSelect = Utils.findRequiredViewAsType(source, R.id.img_all_select, "field 'mImgAllSelect'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.fav_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.fav_loading_view, "field 'mLoadingView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycler = null;
    target.mImagBack = null;
    target.mEditTextView = null;
    target.mEmpty = null;
    target.mBottomLayout = null;
    target.mCancelNum = null;
    target.mAllSelectLayout = null;
    target.mImgAllSelect = null;
    target.mProgressBar = null;
    target.mEmptyLayout = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
