/*
 * Binds the nine views of the course info fragment from its inflated root and clears them on
 * unbind. The constructor must run with that root before any code touches these fields.
 * DetailInfoFragment.onCreateView does this through ButterKnife.bind.
 */
package com.velteno.edu_android.ui.detail.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class DetailInfoFragment_ViewBinding<T extends DetailInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DetailInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message. A layout that no longer matches therefore fails at bind time rather than when a
    // field is first used.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.tv_price_int = Utils.findRequiredViewAsType(source, R.id.tv_price_int, "field 'tv_price_int'", TextView.class);
    target.tv_originPrice = Utils.findRequiredViewAsType(source, R.id.tv_originPrice, "field 'tv_originPrice'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_buyer_num = Utils.findRequiredViewAsType(source, R.id.tv_buyer_num, "field 'tv_buyer_num'", TextView.class);
    target.tv_buyer_name = Utils.findRequiredViewAsType(source, R.id.tv_buyer_name, "field 'tv_buyer_name'", TextView.class);
    target.tv_teacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tv_teacher'", TextView.class);
    target.tv_expiryDay = Utils.findRequiredViewAsType(source, R.id.tv_expiryDay, "field 'tv_expiryDay'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment holds no reference to any of the nine views, so code that reads
    // these fields afterwards gets null.
    target.mWebView = null;
    target.tv_price_int = null;
    target.tv_originPrice = null;
    target.tv_title = null;
    target.tv_buyer_num = null;
    target.tv_buyer_name = null;
    target.tv_teacher = null;
    target.tv_expiryDay = null;
    target.tv_subtitle = null;

    this.target = null;
  }
}
