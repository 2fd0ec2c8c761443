/*
 * Binds the set-password layout to a PwdSettingActivity: it finds the back icon, new-password
 * field, confirm button and clear icon by id, stores them on the target, and sends clicks on back
 * and confirm to back() and changeConfirm(). The two clickable views are kept so unbind() can drop
 * their listeners after clearing the target's fields.
 */
package com.velteno.edu_android.ui.my.account_security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class PwdSettingActivity_ViewBinding<T extends PwdSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can detach the back listener.
   */
  private View backView;

  private View confirmView;

  @UiThread
  public PwdSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field \'back\' and method \'back\'");
    target.back = Utils.castView(view, R.id.back, "field \'back\'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.pwdNew = Utils.findRequiredViewAsType(source, R.id.et_pwd_new, "field \'pwdNew\'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field \'mConfirm\' and method \'changeConfirm\'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field \'mConfirm\'", Button.class);
    confirmView = view;
    // This debounce only drops taps that arrive before the previous one is handled; changeConfirm
    // adds its own one-second disable on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeConfirm();
      }
    });
    target.mNewX = Utils.findRequiredViewAsType(source, R.id.img_pwd_new_x, "field \'mNewX\'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind() throws here, so it must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.pwdNew = null;
    target.mConfirm = null;
    target.mNewX = null;

    // Listeners capture target, so they are removed to release the activity.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
