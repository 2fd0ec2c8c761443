/*
 * Binds TermsActivity's web view and back icon by id and routes back-icon clicks to target.back()
 * through a debouncing listener. unbind nulls both fields and detaches that listener, and it may
 * run only once.
 */
package com.velteno.edu_android.ui.regist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class TermsActivity_ViewBinding<T extends TermsActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public TermsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_terms, "field 'mWebView'", WebView.class);
    View view;
    // The back view is looked up once and serves as both the mBack field and the click source. It
    // is kept in backView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mBack = null;

    // Removing the listener drops the anonymous class's reference to target, so later clicks no
    // longer reach the activity.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
