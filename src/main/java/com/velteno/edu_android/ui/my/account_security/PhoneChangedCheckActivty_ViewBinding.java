/*
 * Connects PhoneChangedCheckActivty to its layout. The constructor finds each required view,
 * assigns it to the target's fields, and routes back and next-step clicks through debouncing
 * listeners to back() and next(). unbind detaches those two listeners, nulls the bound fields and
 * target, and throws if it is called a second time.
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

public class PhoneChangedCheckActivty_ViewBinding<T extends PhoneChangedCheckActivty> implements Unbinder {
  protected T target;

  /**
   * Holds the back view only so unbind can remove its listener.
   */
  private View view2131296304;

  /**
   * Holds the next-step view only so unbind can remove its listener.
   */
  private View view2131296645;

  @UiThread
  public PhoneChangedCheckActivty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the inflated layout lacks this id.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'next'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", Button.class);
    view2131296645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.mImgX = Utils.findRequiredViewAsType(source, R.id.img_x, "field 'mImgX'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.etPhone = null;
    target.nextStep = null;
    target.mImgX = null;

    view2131296304.setOnClickListener(null);
    view2131296304 = null;
    view2131296645.setOnClickListener(null);
    view2131296645 = null;

    this.target = null;
  }
}
