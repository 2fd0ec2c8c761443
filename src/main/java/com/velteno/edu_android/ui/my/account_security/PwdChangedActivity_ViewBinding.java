/*
 * Connects the password-change layout to a PwdChangedActivity: each view is looked up by id in the
 * source view, cast to its widget type and stored on the target, and clicks on the back and
 * confirm views are routed to back() and changeConfirm(). The two clickable views are kept in
 * fields so that unbind() can later detach their listeners. unbind() may run only once after
 * construction; it nulls every target field so the views stop referencing the activity.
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

public class PwdChangedActivity_ViewBinding<T extends PwdChangedActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can remove the listener that calls target.back().
   */
  private View backView;

  private View confirmView;

  @UiThread
  public PwdChangedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from the layout, so a
    // bad layout fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.back, "field \'back\' and method \'back\'");
    target.back = Utils.castView(view, R.id.back, "field \'back\'", ImageView.class);
    backView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The three password fields have no listeners here; the activity reads them itself.
    target.pwdOld = Utils.findRequiredViewAsType(source, R.id.et_pwd_old, "field \'pwdOld\'", EditText.class);
    target.pwdNew = Utils.findRequiredViewAsType(source, R.id.et_pwd_new, "field \'pwdNew\'", EditText.class);
    target.pwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_pwd_confirm, "field \'pwdConfirm\'", EditText.class);
    // Same pattern as back: the view is both stored as a field and wired to a method, so it is
    // looked up once and cast separately.
    view = Utils.findRequiredView(source, R.id.confirm, "field \'mConfirm\' and method \'changeConfirm\'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field \'mConfirm\'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeConfirm();
      }
    });
    target.mOldX = Utils.findRequiredViewAsType(source, R.id.img_pwd_old_x, "field \'mOldX\'", ImageView.class);
    target.mNewX = Utils.findRequiredViewAsType(source, R.id.img_pwd_new_x, "field \'mNewX\'", ImageView.class);
    target.mConfirmX = Utils.findRequiredViewAsType(source, R.id.img_pwd_confirm_x, "field \'mConfirmX\'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.pwdOld = null;
    target.pwdNew = null;
    target.pwdConfirm = null;
    target.mConfirm = null;
    target.mOldX = null;
    target.mNewX = null;
    target.mConfirmX = null;

    // The anonymous listeners capture target, so they are cleared here to stop the views from
    // holding the activity.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
