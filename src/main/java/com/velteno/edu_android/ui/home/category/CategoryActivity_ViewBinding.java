/*
 * Ties CategoryActivity's three view fields to the views with matching ids in the given root view,
 * and clears them on unbind. Each lookup is required, so a missing id or a wrong view type fails
 * at bind time, with the field name in the error.
 */
package com.velteno.edu_android.ui.home.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class CategoryActivity_ViewBinding<T extends CategoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CategoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mImageBack'", ImageView.class);
    target.mImageSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImageSearch'", ImageView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageBack = null;
    target.mImageSearch = null;
    target.mFrameLayout = null;

    this.target = null;
  }
}
