/*
 * Connects a SearchActivity's view fields to the views of its inflated layout and disconnects them
 * again. Binding happens once in the constructor and unbinding once in unbind, which throws if it
 * is called a second time.
 */
package com.velteno.edu_android.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;
import com.velteno.edu_android.widget.MyScrollView;

/**
 * Document：搜索页面
 */
public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    /**
     * The activity whose fields are bound. It becomes null once unbind has run, which is how a
     * repeated unbind is detected.
     */
    protected T target;

    /**
     * Looks each id up under source and casts it to the field's type. A missing view or a
     * different type makes the lookup fail with the field named in the message, so the layout and
     * the field list must match.
     */
    @UiThread
    public SearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mImageBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mImageBack'", ImageView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mEditText'", EditText.class);
        target.mTextViewSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'mTextViewSearch'", TextView.class);
        target.tv_hot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tv_hot'", TextView.class);
        target.mRecyclerViewHot = Utils.findRequiredViewAsType(source, R.id.recycler_hot, "field 'mRecyclerViewHot'", RecyclerView.class);
        target.tv_history = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tv_history'", TextView.class);
        target.mRecyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recycler_history, "field 'mRecyclerViewHistory'", RecyclerView.class);
        target.mTextViewClearHistory = Utils.findRequiredViewAsType(source, R.id.clear_history, "field 'mTextViewClearHistory'", TextView.class);
        target.mScrollViewContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mScrollViewContent'", MyScrollView.class);
        target.mLayoutCourseEmpty = Utils.findRequiredViewAsType(source, R.id.course_empty, "field 'mLayoutCourseEmpty'", RelativeLayout.class);
        target.mLayoutKeywordEmpty = Utils.findRequiredViewAsType(source, R.id.keyword_empty, "field 'mLayoutKeywordEmpty'", RelativeLayout.class);
        target.mImgX = Utils.findRequiredViewAsType(source, R.id.img_x, "field 'mImgX'", ImageView.class);
    }

    /**
     * Nulls every bound field so the activity no longer holds its views, then drops target.
     * Subclasses that override this must call it.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageBack = null;
        target.mEditText = null;
        target.mTextViewSearch = null;
        target.tv_hot = null;
        target.mRecyclerViewHot = null;
        target.tv_history = null;
        target.mRecyclerViewHistory = null;
        target.mTextViewClearHistory = null;
        target.mScrollViewContent = null;
        target.mLayoutCourseEmpty = null;
        target.mLayoutKeywordEmpty = null;
        target.mImgX = null;

        this.target = null;
    }
}
