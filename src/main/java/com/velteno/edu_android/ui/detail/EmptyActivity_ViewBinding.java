/*
 * Binds EmptyActivity's four view fields and connects the back image to its back() method. unbind
 * clears the fields and detaches the click listener. The lookups are required, so a missing id
 * fails at bind time.
 */
package com.velteno.edu_android.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class EmptyActivity_ViewBinding<T extends EmptyActivity> implements Unbinder {
  protected T target;

  /**
   * The back view is kept so unbind can remove the listener set on it.
   */
  private View backView;

  @UiThread
  public EmptyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'mTitleText'", TextView.class);
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.empty_back, "field 'backImage' and method 'back'");
    target.backImage = Utils.castView(view, R.id.empty_back, "field 'backImage'", ImageView.class);
    backView = view;
    // The listener is debounced, so quick repeated taps lead to a single back() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.divideLine = Utils.findRequiredView(source, R.id.empty_divide_line, "field 'divideLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyLayout = null;
    target.mTitleText = null;
    target.backImage = null;
    target.divideLine = null;

    // Removing the listener drops the anonymous listener's reference to the target.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
