/*
 * Binds EditRealnameActivity's four view fields by id and wires the back and confirm views to
 * back() and onConfirm(). Both clicks go through DebouncingOnClickListener, which drops further
 * clicks that arrive before the current one has been handled. The two clicked views are kept so
 * unbind can remove their listeners as well as null the fields. A second unbind throws
 * IllegalStateException.
 */
package com.velteno.edu_android.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;
import com.velteno.edu_android.widget.LimitEditText;

public class EditRealnameActivity_ViewBinding<T extends EditRealnameActivity> implements Unbinder {
  protected T target;

  /**
   * Held apart from the target's fields so unbind can still reach this view after nulling them.
   */
  private View backView;

  private View confirmView;

  @UiThread
  public EditRealnameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    // The listener captures target directly, so it must be removed in unbind to stop the view from
    // referring to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.etUsersname = Utils.findRequiredViewAsType(source, R.id.et_usersname, "field 'etUsersname'", LimitEditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onConfirm'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    target.mImageX = Utils.findRequiredViewAsType(source, R.id.img_x, "field 'mImageX'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.etUsersname = null;
    target.confirm = null;
    target.mImageX = null;

    // Removing both listeners means a late click can no longer call back() or onConfirm() on an
    // activity whose bindings are cleared.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
