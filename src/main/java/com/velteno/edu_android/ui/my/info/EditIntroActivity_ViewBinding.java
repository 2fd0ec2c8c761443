/*
 * Connects EditIntroActivity's five view fields to views in a source tree by id, going through
 * Utils.findRequiredViewAsType, which fails when a required view is missing or has another type.
 * unbind nulls those fields and drops the target, so a second unbind throws IllegalStateException
 * rather than passing silently.
 */
package com.velteno.edu_android.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;
import com.velteno.edu_android.widget.ContainsEmojiEditText;

public class EditIntroActivity_ViewBinding<T extends EditIntroActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  protected T target;

  @UiThread
  public EditIntroActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mImgBack'", ImageView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.intro_edit, "field 'mEditText'", ContainsEmojiEditText.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mConfirm'", TextView.class);
    target.mNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mNum'", TextView.class);
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'mBarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgBack = null;
    target.mEditText = null;
    target.mConfirm = null;
    target.mNum = null;
    target.mBarTitle = null;

    this.target = null;
  }
}
