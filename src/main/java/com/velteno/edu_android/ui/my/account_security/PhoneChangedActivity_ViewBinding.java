/*
 * Connects PhoneChangedActivity to its inflated layout. The constructor looks up each required
 * view in source and assigns it to the matching target field. It also wires the back, get-code and
 * confirm views to back(), getCheck() and changeConfirm() through debouncing click listeners.
 * Those three clickable views are kept in fields so unbind can detach their listeners before it
 * nulls every target field and the target itself.
 */
package com.velteno.edu_android.ui.my.account_security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class PhoneChangedActivity_ViewBinding<T extends PhoneChangedActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back view only so unbind can remove its listener.
   */
  private View view2131296304;

  /**
   * Holds the get-code view only so unbind can remove its listener.
   */
  private View view2131296350;

  /**
   * Holds the confirm view only so unbind can remove its listener.
   */
  private View view2131296361;

  @UiThread
  public PhoneChangedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every id bound
    // here must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Views with no click handler are found and cast in a single call.
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneNumber'", EditText.class);
    target.checkCode = Utils.findRequiredViewAsType(source, R.id.et_checkcode, "field 'checkCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.checkcode_get, "field 'mCheckcodeGet' and method 'getCheck'");
    target.mCheckcodeGet = Utils.castView(view, R.id.checkcode_get, "field 'mCheckcodeGet'", TextView.class);
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCheck();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'changeConfirm'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", Button.class);
    view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeConfirm();
      }
    });
    target.mPhoneX = Utils.findRequiredViewAsType(source, R.id.img_phone_x, "field 'mPhoneX'", ImageView.class);
    target.mCheckcodeX = Utils.findRequiredViewAsType(source, R.id.img_x_checkcode, "field 'mCheckcodeX'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.phoneNumber = null;
    target.checkCode = null;
    target.mCheckcodeGet = null;
    target.tvTitle = null;
    target.mConfirm = null;
    target.mPhoneX = null;
    target.mCheckcodeX = null;

    // Removing the listeners means the views no longer hold objects that capture target.
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296361.setOnClickListener(null);
    view2131296361 = null;

    this.target = null;
  }
}
