/*
 * Binds ExpiredDialog2's two buttons and two text views by id, and any missing id fails at bind
 * time. unbind nulls these fields, and a second unbind throws because target is already cleared.
 */
package com.velteno.edu_android.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class ExpiredDialog2_ViewBinding<T extends ExpiredDialog2> implements Unbinder {
  protected T target;

  @UiThread
  public ExpiredDialog2_ViewBinding(T target, View source) {
    // The target is stored only so unbind can reach the same fields.
    this.target = target;

    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.titleSecond = Utils.findRequiredViewAsType(source, R.id.tv_title_second_r, "field 'titleSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mConfirm = null;
    target.mCancel = null;
    target.title = null;
    target.titleSecond = null;

    this.target = null;
  }
}
