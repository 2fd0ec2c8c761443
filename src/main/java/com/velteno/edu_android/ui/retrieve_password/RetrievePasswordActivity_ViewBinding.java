/*
 * Attaches RetrievePasswordActivity's seven view fields to views in the given layout root by id,
 * using ButterKnife's required lookups. A missing or wrongly typed view therefore fails at bind
 * time instead of surfacing later as a null. unbind clears the same fields and then drops the
 * target.
 */
package com.velteno.edu_android.ui.retrieve_password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

/**
 * 找回密码
 */
public class RetrievePasswordActivity_ViewBinding<T extends RetrievePasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RetrievePasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each label string only names the field in a failure message; the id and class drive the
    // lookup itself.
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEditTextPhone'", EditText.class);
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.et_checkcode, "field 'mEditCode'", EditText.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.retrieve_next, "field 'mBtnNext'", Button.class);
    target.mCheckcodeGet = Utils.findRequiredViewAsType(source, R.id.checkcode_get, "field 'mCheckcodeGet'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mPhoneX = Utils.findRequiredViewAsType(source, R.id.img_phone_x, "field 'mPhoneX'", ImageView.class);
    target.mCheckcodeX = Utils.findRequiredViewAsType(source, R.id.img_x_checkcode, "field 'mCheckcodeX'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditTextPhone = null;
    target.mEditCode = null;
    target.mBtnNext = null;
    target.mCheckcodeGet = null;
    target.mBack = null;
    target.mPhoneX = null;
    target.mCheckcodeX = null;

    // Once target is null, neither this binding nor its cleared fields keep the activity
    // reachable.
    this.target = null;
  }
}
