/*
 * Binds TextActivity's back image, title and WebView content. Taps on the back image go to its
 * back() method through a debounced listener. unbind clears the fields, removes that listener, and
 * throws if it is called twice.
 */
package com.velteno.edu_android.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class TextActivity_ViewBinding<T extends TextActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public TextActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the back field and the click handler, so the failure message names
    // both.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The listener is debounced, so quick repeated taps trigger back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.mTitle = null;
    target.mContent = null;

    // Removing the listener drops its reference to the target before the fields are released.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
