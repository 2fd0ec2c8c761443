/*
 * Connects SearchResultActivity's four view fields to views found by id in its layout, failing if
 * any is missing or of another type. unbind nulls them, and a second unbind throws because target
 * is already cleared.
 */
package com.velteno.edu_android.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

/**
 * Document：搜索原结果界面
 */
public class SearchResultActivity_ViewBinding<T extends SearchResultActivity> implements Unbinder {
    /**
     * The bound activity, or null after unbind.
     */
    protected T target;

    @UiThread
    public SearchResultActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mImgBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mImgBack'", ImageView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mEditText'", EditText.class);
        target.mTextViewSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'mTextViewSearch'", TextView.class);
        target.mImgClear = Utils.findRequiredViewAsType(source, R.id.img_clear, "field 'mImgClear'", ImageView.class);
    }

    /**
     * Nulls the bound views so the activity stops referencing them. Subclasses that override this
     * must call it.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImgBack = null;
        target.mEditText = null;
        target.mTextViewSearch = null;
        target.mImgClear = null;

        this.target = null;
    }
}
