/*
 * Assigns and clears DetailListFragment's RecyclerView field for ButterKnife: the constructor
 * finds list_catergory0 in the source view, and unbind nulls that field and the stored target.
 */
package com.velteno.edu_android.ui.detail.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class DetailListFragment_ViewBinding<T extends DetailListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DetailListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.catergory0ListView = Utils.findRequiredViewAsType(source, R.id.list_catergory0, "field 'catergory0ListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.catergory0ListView = null;

    this.target = null;
  }
}
