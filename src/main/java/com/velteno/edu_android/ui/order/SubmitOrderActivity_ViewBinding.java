/*
 * Binds SubmitOrderActivity's eight view fields to the views under source that have matching
 * resource ids, and unbind sets those fields back to null. The constructor must run on the UI
 * thread after a layout containing every listed id is in place. Each lookup is required, so a
 * missing view, or one of the wrong class, throws an exception that names the field. After unbind
 * the binding drops its target, so it can be used only once.
 */
package com.velteno.edu_android.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class SubmitOrderActivity_ViewBinding<T extends SubmitOrderActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SubmitOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mImgBack'", ImageView.class);
    target.mCoursePic = Utils.findRequiredViewAsType(source, R.id.course_pic, "field 'mCoursePic'", ImageView.class);
    target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'mCourseTitle'", TextView.class);
    target.mCoursePrice = Utils.findRequiredViewAsType(source, R.id.course_price, "field 'mCoursePrice'", TextView.class);
    target.mCoursePriceOld = Utils.findRequiredViewAsType(source, R.id.course_old_price, "field 'mCoursePriceOld'", TextView.class);
    target.mCoursePriceSum = Utils.findRequiredViewAsType(source, R.id.course_price_sum, "field 'mCoursePriceSum'", TextView.class);
    target.mCoursePriceFinal = Utils.findRequiredViewAsType(source, R.id.course_price_final, "field 'mCoursePriceFinal'", TextView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit_order, "field 'mSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call is rejected here. Subclasses that
    // override unbind must call super, as @CallSuper marks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgBack = null;
    target.mCoursePic = null;
    target.mCourseTitle = null;
    target.mCoursePrice = null;
    target.mCoursePriceOld = null;
    target.mCoursePriceSum = null;
    target.mCoursePriceFinal = null;
    target.mSubmit = null;

    this.target = null;
  }
}
