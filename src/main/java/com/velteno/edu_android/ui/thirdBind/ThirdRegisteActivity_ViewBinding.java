/*
 * Assigns each @BindView field of a ThirdRegisteActivity from a root view and later sets them all
 * back to null. The constructor looks up every id with findRequiredViewAsType, which fails when a
 * view is missing or of the wrong type and names the field in its message. unbind clears the same
 * twelve fields and then the target reference, so calling it twice throws IllegalStateException.
 */
package com.velteno.edu_android.ui.thirdBind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

/**
 * Generic over T so the same binding also serves subclasses of the activity.
 */
public class ThirdRegisteActivity_ViewBinding<T extends ThirdRegisteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ThirdRegisteActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The fields have no access modifier, so this same-package class can assign them directly;
    // each id must exist in the inflated layout.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mEditTextPhone'", EditText.class);
    target.mPhoneX = Utils.findRequiredViewAsType(source, R.id.img_phone_x, "field 'mPhoneX'", ImageView.class);
    target.mEditUsername = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'mEditUsername'", EditText.class);
    target.mUsernameX = Utils.findRequiredViewAsType(source, R.id.img_x_username, "field 'mUsernameX'", ImageView.class);
    target.mCheckcode = Utils.findRequiredViewAsType(source, R.id.register_checkcode, "field 'mCheckcode'", EditText.class);
    target.mCheckcodeX = Utils.findRequiredViewAsType(source, R.id.img_x_checkcode, "field 'mCheckcodeX'", ImageView.class);
    target.mCheckcodeGet = Utils.findRequiredViewAsType(source, R.id.checkcode_get, "field 'mCheckcodeGet'", TextView.class);
    target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'mUserAgreement'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.registe_checkbox, "field 'mCheckBox'", CheckBox.class);
    target.login_bind_btn = Utils.findRequiredViewAsType(source, R.id.login_bind_btn, "field 'login_bind_btn'", TextView.class);
    target.mRegist = Utils.findRequiredViewAsType(source, R.id.register_regist, "field 'mRegist'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mEditTextPhone = null;
    target.mPhoneX = null;
    target.mEditUsername = null;
    target.mUsernameX = null;
    target.mCheckcode = null;
    target.mCheckcodeX = null;
    target.mCheckcodeGet = null;
    target.mUserAgreement = null;
    target.mCheckBox = null;
    target.login_bind_btn = null;
    target.mRegist = null;

    // Dropping the reference last marks the binding as cleared for the check above.
    this.target = null;
  }
}
