/*
 * Connects the twenty view fields of OrderDetailActivity to the views of its layout and later
 * releases them. The constructor looks up each field's view by id in source and assigns it to
 * target, and unbind sets every one of those fields back to null before clearing target. Each
 * field assigned in the constructor is also cleared in unbind, so the two lists move together when
 * a field is added or removed.
 */
package com.velteno.edu_android.ui.my.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderDetailActivity_ViewBinding(T target, View source) {
    // Kept so unbind can reach the same activity; once set to null it marks the binding as
    // cleared.
    this.target = target;

    // Each lookup requires the view to exist and to be of the given class. The quoted field name
    // is what the failure message names.
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mImgBack'", ImageView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNumber'", TextView.class);
    target.mOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mOrderCreateTime'", TextView.class);
    target.mOrderPayTime = Utils.findRequiredViewAsType(source, R.id.order_pay_time, "field 'mOrderPayTime'", TextView.class);
    target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mTvPayTime'", TextView.class);
    target.mCourseImg = Utils.findRequiredViewAsType(source, R.id.course_pic, "field 'mCourseImg'", ImageView.class);
    target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'mCourseTitle'", TextView.class);
    target.mCourseTeacher = Utils.findRequiredViewAsType(source, R.id.course_teacher, "field 'mCourseTeacher'", TextView.class);
    // Bound like the others; bindOrderData shows or hides it depending on whether the price is
    // above zero.
    target.yuan = Utils.findRequiredViewAsType(source, R.id.yuan, "field 'yuan'", TextView.class);
    target.mCoursePrice = Utils.findRequiredViewAsType(source, R.id.course_price, "field 'mCoursePrice'", TextView.class);
    target.mBottomCoursePrice = Utils.findRequiredViewAsType(source, R.id.final_course_price, "field 'mBottomCoursePrice'", TextView.class);
    target.mRelRealDesc = Utils.findRequiredViewAsType(source, R.id.rel_real_desc, "field 'mRelRealDesc'", RelativeLayout.class);
    target.mRealDesc = Utils.findRequiredViewAsType(source, R.id.real_desc, "field 'mRealDesc'", TextView.class);
    target.mRealCoursePrice = Utils.findRequiredViewAsType(source, R.id.real_course_price, "field 'mRealCoursePrice'", TextView.class);
    target.mRelMethod = Utils.findRequiredViewAsType(source, R.id.rel_method, "field 'mRelMethod'", RelativeLayout.class);
    target.mPayMethod = Utils.findRequiredViewAsType(source, R.id.pay_method, "field 'mPayMethod'", TextView.class);
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'mTvPayType'", TextView.class);
    // Bound as a RelativeLayout, the click target that initListeners sets up to open the course
    // detail.
    target.rl_course_container = Utils.findRequiredViewAsType(source, R.id.rl_course_container, "field 'rl_course_container'", RelativeLayout.class);
    // The last lookup; the bottom button's label later decides what onPayClick does.
    target.mBtnBottom = Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'mBtnBottom'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the activity's view fields are null, so any later use of them in the
    // activity hits null.
    target.mImgBack = null;
    target.mTvState = null;
    target.mTvNumber = null;
    target.mOrderCreateTime = null;
    target.mOrderPayTime = null;
    target.mTvPayTime = null;
    target.mCourseImg = null;
    target.mCourseTitle = null;
    target.mCourseTeacher = null;
    target.yuan = null;
    target.mCoursePrice = null;
    target.mBottomCoursePrice = null;
    target.mRelRealDesc = null;
    target.mRealDesc = null;
    target.mRealCoursePrice = null;
    target.mRelMethod = null;
    target.mPayMethod = null;
    target.mTvPayType = null;
    target.rl_course_container = null;
    // The last field cleared, matching the last one bound in the constructor.
    target.mBtnBottom = null;

    // Clearing target last is what makes the check above fail on the next call.
    this.target = null;
  }
}
