/*
 * ButterKnife view binding for PaymentActivity: the constructor fetches the five bound views by ID
 * from the source view, throwing if one is missing or of another type, and unbind nulls them
 * again. unbind may run only once, since it clears target and a second call throws
 * IllegalStateException.
 */
package com.velteno.edu_android.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class PaymentActivity_ViewBinding<T extends PaymentActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses null to detect a repeated call.
   */
  protected T target;

  @UiThread
  public PaymentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mImgBack'", ImageView.class);
    target.mRelZhifubao = Utils.findRequiredViewAsType(source, R.id.rel_zhifubao, "field 'mRelZhifubao'", RelativeLayout.class);
    target.mRelWeixin = Utils.findRequiredViewAsType(source, R.id.rel_weixin, "field 'mRelWeixin'", RelativeLayout.class);
    target.mCoursePrice = Utils.findRequiredViewAsType(source, R.id.course_price, "field 'mCoursePrice'", TextView.class);
    target.mCourseSn = Utils.findRequiredViewAsType(source, R.id.course_sn, "field 'mCourseSn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgBack = null;
    target.mRelZhifubao = null;
    target.mRelWeixin = null;
    target.mCoursePrice = null;
    target.mCourseSn = null;

    this.target = null;
  }
}
