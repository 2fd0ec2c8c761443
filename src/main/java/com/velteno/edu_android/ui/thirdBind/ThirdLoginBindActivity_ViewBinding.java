/*
 * Attaches a ThirdLoginBindActivity to seven views of its layout by looking each up by id: the
 * back and clear icons, the phone and password fields, and the two buttons. unbind detaches them
 * again.
 */
package com.velteno.edu_android.ui.thirdBind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class ThirdLoginBindActivity_ViewBinding<T extends ThirdLoginBindActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ThirdLoginBindActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or wrong view type throws with the quoted field
    // name in the message.
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImageBack'", ImageView.class);
    target.mUsernameX = Utils.findRequiredViewAsType(source, R.id.img_x_username, "field 'mUsernameX'", ImageView.class);
    target.mPassX = Utils.findRequiredViewAsType(source, R.id.img_x_pass, "field 'mPassX'", ImageView.class);
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.bind_login_phone, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.bind_login_password, "field 'mEditTextPassword'", EditText.class);
    target.mButtonLogin = Utils.findRequiredViewAsType(source, R.id.bind_login_login, "field 'mButtonLogin'", Button.class);
    target.mButtonForgetPass = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'mButtonForgetPass'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageBack = null;
    target.mUsernameX = null;
    target.mPassX = null;
    target.mEditTextPhone = null;
    target.mEditTextPassword = null;
    target.mButtonLogin = null;
    target.mButtonForgetPass = null;

    this.target = null;
  }
}
