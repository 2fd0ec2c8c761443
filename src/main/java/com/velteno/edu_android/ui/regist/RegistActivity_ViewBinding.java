/*
 * Connects RegistActivity's thirteen bound fields to the views under source with matching ids, and
 * clears them again in unbind. Each lookup is required, so a missing id, or a view of another
 * class, stops construction with an exception naming the field. The layout passed in must
 * therefore contain all thirteen ids. After unbind the fields are null and the binding no longer
 * holds the activity, so a second unbind throws.
 */
package com.velteno.edu_android.ui.regist;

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

public class RegistActivity_ViewBinding<T extends RegistActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegistActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mLoginBackImg = Utils.findRequiredViewAsType(source, R.id.register_back, "field 'mLoginBackImg'", ImageView.class);
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mEditTextPhone'", EditText.class);
    target.mPhoneX = Utils.findRequiredViewAsType(source, R.id.img_phone_x, "field 'mPhoneX'", ImageView.class);
    target.mEditUsername = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'mEditUsername'", EditText.class);
    target.mUsernameX = Utils.findRequiredViewAsType(source, R.id.img_x_username, "field 'mUsernameX'", ImageView.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'mEditTextPassword'", EditText.class);
    target.mPassx = Utils.findRequiredViewAsType(source, R.id.img_x_pass, "field 'mPassx'", ImageView.class);
    target.mCheckcode = Utils.findRequiredViewAsType(source, R.id.register_checkcode, "field 'mCheckcode'", EditText.class);
    target.mCheckcodeX = Utils.findRequiredViewAsType(source, R.id.img_x_checkcode, "field 'mCheckcodeX'", ImageView.class);
    // mRegist must be a Button, so any other widget type at register_regist fails the type check
    // here.
    target.mRegist = Utils.findRequiredViewAsType(source, R.id.register_regist, "field 'mRegist'", Button.class);
    target.mCheckcodeGet = Utils.findRequiredViewAsType(source, R.id.checkcode_get, "field 'mCheckcodeGet'", TextView.class);
    target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'mUserAgreement'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.registe_checkbox, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so this rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments, any RegistActivity code that reads these fields gets null.
    target.mLoginBackImg = null;
    target.mEditTextPhone = null;
    target.mPhoneX = null;
    target.mEditUsername = null;
    target.mUsernameX = null;
    target.mEditTextPassword = null;
    target.mPassx = null;
    target.mCheckcode = null;
    target.mCheckcodeX = null;
    target.mRegist = null;
    target.mCheckcodeGet = null;
    target.mUserAgreement = null;
    target.mCheckBox = null;

    this.target = null;
  }
}
