/*
 * Wraps an InputConnection so committed text passes through only when every character lies in the
 * U+4E00 to U+9FA5 Han range. Any other commit shows a toast and is dropped. Key events and
 * selection changes go straight to the wrapped connection unchecked.
 */
package com.velteno.edu_android.widget;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.c.countdown.ToastUtils;

/**
 * 限制输入框只能输入汉字!
 */

class mInputConnecttion extends InputConnectionWrapper implements InputConnection {
    public mInputConnecttion(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // The pattern must match the whole string with at least one character, so empty text and
        // mixed text such as one Han character plus a Latin letter are both rejected in full.
        if (!text.toString().matches("[\\u4e00-\\u9fa5]+")) {
            ToastUtils.showToast(MyApplication.context, "姓名必须是汉字");
            // Returning false without calling super means none of the text reaches the editor.
            return false;
        }

        return super.commitText(text, newCursorPosition);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean setSelection(int start, int end) {
        return super.setSelection(start, end);
    }
}
