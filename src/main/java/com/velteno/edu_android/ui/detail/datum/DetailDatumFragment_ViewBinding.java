/*
 * Binds the fragment's RecyclerView field from the given root view and clears it again on unbind.
 */
package com.velteno.edu_android.ui.detail.datum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class DetailDatumFragment_ViewBinding<T extends DetailDatumFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DetailDatumFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the root has no view with this id, or if that view is not a RecyclerView, and
    // names the field in the message.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycler = null;

    this.target = null;
  }
}
