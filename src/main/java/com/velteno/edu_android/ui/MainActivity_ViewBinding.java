/*
 * Looks up MainActivity's three annotated views by id in the inflated layout, assigns them to its
 * fields, and unbind clears them. findRequiredViewAsType throws at bind time if an id is missing
 * or the view has another class, so layout ids and field types must stay in step.
 */
package com.velteno.edu_android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", RelativeLayout.class);
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", FrameLayout.class);
    target.mBottomMenu = Utils.findRequiredViewAsType(source, R.id.home_bottom_menu, "field 'mBottomMenu'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws; target is cleared first so the binding no longer refers to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_layout = null;
    target.mMainContainer = null;
    target.mBottomMenu = null;
  }
}
