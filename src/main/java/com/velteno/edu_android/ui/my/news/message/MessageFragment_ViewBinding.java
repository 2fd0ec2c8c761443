/*
 * Connects MessageFragment's five view fields to views in an inflated layout and later clears
 * them. The constructor finds each view by its id under source and casts it to the field's type.
 * Butter Knife's findRequiredViewAsType throws if a required view is missing or has another type,
 * and names the field in its message. unbind sets every field and the stored target back to null.
 */
package com.velteno.edu_android.ui.my.news.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;
import com.velteno.edu_android.widget.EmptyLayout;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MessageFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", RelativeLayout.class);
        target.mNetErrorLayout = Utils.findRequiredViewAsType(source, R.id.message_error_layout, "field 'mNetErrorLayout'", EmptyLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.message_loading_view, "field 'mLoadingView'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mEmptyLayout = null;
        target.mNetErrorLayout = null;
        target.mLoadingView = null;

        this.target = null;
    }
}
