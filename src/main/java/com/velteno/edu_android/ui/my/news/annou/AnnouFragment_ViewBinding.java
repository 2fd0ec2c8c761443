/*
 * Binds AnnouFragment's recycler field to the view with id recycler in a source view, failing with
 * the field named in the message if that view is absent or is not a RecyclerView. unbind nulls the
 * field and drops the target, and a second unbind throws IllegalStateException.
 */
package com.velteno.edu_android.ui.my.news.annou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class AnnouFragment_ViewBinding<T extends AnnouFragment> implements Unbinder{
    protected T target;

    @UiThread
    public AnnouFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        this.target = null;
    }
}
