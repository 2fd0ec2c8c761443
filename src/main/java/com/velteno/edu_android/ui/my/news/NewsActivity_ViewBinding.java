/*
 * Binds NewsActivity's back button, tab layout and pager fields to views found by id in a source
 * view, and clears them on unbind. Each lookup fails if the id is missing or the view has another
 * type, naming the field in the message. unbind may run only once, because the target is dropped
 * afterward and a second call throws IllegalStateException.
 */
package com.velteno.edu_android.ui.my.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.velteno.edu_android.R;

public class NewsActivity_ViewBinding<T extends NewsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public NewsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mImageBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mImageBack'", ImageView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", XTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageBack = null;
        target.mTabLayout = null;
        target.mViewPager = null;

        this.target = null;
    }
}
