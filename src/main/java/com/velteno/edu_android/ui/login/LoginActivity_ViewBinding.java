/*
 * Binds the ten view fields of LoginActivity by id from a root view and clears them again. The
 * constructor looks up each id with Utils.findRequiredViewAsType, casts the view to the declared
 * widget type and writes it straight into the target's package-visible fields. unbind nulls them
 * all and drops the target, so it can be called only once.
 */
package com.velteno.edu_android.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Set only between construction and unbind; null marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here, and the quoted
    // field name identifies which binding failed.
    target.mLoginBackImg = Utils.findRequiredViewAsType(source, R.id.login_back, "field 'mLoginBackImg'", ImageView.class);
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mEditTextPassword'", EditText.class);
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.login_login, "field 'mLogin'", Button.class);
    target.mRegist = Utils.findRequiredViewAsType(source, R.id.login_regist, "field 'mRegist'", Button.class);
    target.mLoginQQ = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'mLoginQQ'", Button.class);
    target.mLoginWEIXIN = Utils.findRequiredViewAsType(source, R.id.login_weixin, "field 'mLoginWEIXIN'", Button.class);
    target.mForgetPassword = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'mForgetPassword'", Button.class);
    target.mImgX = Utils.findRequiredViewAsType(source, R.id.img_x, "field 'mImgX'", ImageView.class);
    target.mImgXPass = Utils.findRequiredViewAsType(source, R.id.img_x_pass, "field 'mImgXPass'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoginBackImg = null;
    target.mEditTextPhone = null;
    target.mEditTextPassword = null;
    target.mLogin = null;
    target.mRegist = null;
    target.mLoginQQ = null;
    target.mLoginWEIXIN = null;
    target.mForgetPassword = null;
    target.mImgX = null;
    target.mImgXPass = null;

    this.target = null;
  }
}
