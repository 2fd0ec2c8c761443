/*
 * Binds the seven view fields CommunicateActivity uses: name label, message list, progress bar,
 * input row, text input, send button and back button. Each is looked up by id in a source view and
 * type-checked, and a missing id or a wrong type makes the lookup fail with the field's name in
 * the message. unbind sets every one of those fields back to null and then drops the target.
 */
package com.velteno.edu_android.ui.my.news.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;
import com.velteno.edu_android.widget.ContainsEmojiEditText;

public class CommunicateActivity_ViewBinding<T extends CommunicateActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CommunicateActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mEditLayout = Utils.findRequiredViewAsType(source, R.id.chat_input, "field 'mEditLayout'", RelativeLayout.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'mEditText'", ContainsEmojiEditText.class);
        target.mImgSend = Utils.findRequiredViewAsType(source, R.id.img_send, "field 'mImgSend'", ImageView.class);
        target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
        target.mOtherTv = Utils.findRequiredViewAsType(source, R.id.other_name, "field 'mOtherTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target marks an earlier unbind, so a repeat call throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields releases the activity's references to its views, even if this binding
        // object is still held.
        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mEditLayout = null;
        target.mEditText = null;
        target.mImgSend = null;
        target.mImgBack = null;
        target.mOtherTv = null;

        this.target = null;
    }
}
