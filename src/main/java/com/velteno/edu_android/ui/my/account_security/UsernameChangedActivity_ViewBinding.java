/*
 * Binds the nickname layout to a UsernameChangedActivity: it finds the back icon, name field,
 * clear icon and confirm button by id, stores them on the target, and sends clicks on back and
 * confirm to back() and confirmChange(). The clickable views are kept so unbind() can clear their
 * listeners once the target's fields are nulled.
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

public class UsernameChangedActivity_ViewBinding<T extends UsernameChangedActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View confirmView;

  @UiThread
  public UsernameChangedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field \'mBack\' and method \'back\'");
    target.mBack = Utils.castView(view, R.id.back, "field \'mBack\'", ImageView.class);
    backView = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.et_usersname, "field \'userName\'", EditText.class);
    target.mImageX = Utils.findRequiredViewAsType(source, R.id.img_x, "field \'mImageX\'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field \'confirm\' and method \'confirmChange\'");
    target.confirm = Utils.castView(view, R.id.confirm, "field \'confirm\'", Button.class);
    confirmView = view;
    // confirmChange has no disable of its own, so this debounce is the only guard against repeated
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.userName = null;
    target.mImageX = null;
    target.confirm = null;

    // Removing the listeners drops their captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
