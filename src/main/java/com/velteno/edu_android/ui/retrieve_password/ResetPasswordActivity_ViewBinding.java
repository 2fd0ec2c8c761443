/*
 * Attaches ResetPasswordActivity's six view fields to views in the given layout root by resource
 * id, using ButterKnife's required lookups. If an id is missing or the view has the wrong type,
 * binding fails immediately rather than leaving a null field. unbind clears the same fields and
 * then drops the target.
 */
package com.velteno.edu_android.ui.retrieve_password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

/**
 *  重置密码
 */
public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mEditNewPass = Utils.findRequiredViewAsType(source, R.id.reset_new_password, "field 'mEditNewPass'", EditText.class);
    target.mEditConfirmPass = Utils.findRequiredViewAsType(source, R.id.reset_confirm_password, "field 'mEditConfirmPass'", EditText.class);
    target.mBtnPass = Utils.findRequiredViewAsType(source, R.id.reset_confirm, "field 'mBtnPass'", Button.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mNewX = Utils.findRequiredViewAsType(source, R.id.img_pwd_new_x, "field 'mNewX'", ImageView.class);
    target.mConfirmX = Utils.findRequiredViewAsType(source, R.id.img_pwd_confirm_x, "field 'mConfirmX'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditNewPass = null;
    target.mEditConfirmPass = null;
    target.mBtnPass = null;
    target.mBack = null;
    target.mNewX = null;
    target.mConfirmX = null;

    // Once target is null, this binding no longer holds the activity, and its view fields are
    // already released.
    this.target = null;
  }
}
