/*
 * An EditText whose input connection is the one the superclass creates, wrapped in
 * mInputConnecttion with false as the second argument, so editor commits pass through that
 * wrapper.
 */
package com.velteno.edu_android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * 只能输入汉字的输入框: 输入法提交的文字经 mInputConnecttion 检查
 */
public class LimitEditText extends EditText {
    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new mInputConnecttion(super.onCreateInputConnection(outAttrs), false);
    }
}
