/*
 * An EditText that adds one input filter to reject any insert holding an emoji-like char, and
 * shows a toast naming the field chosen by setType.
 */
package com.velteno.edu_android.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velteno.edu_android.c.countdown.ToastUtils;

import java.util.Arrays;

/**
 * 不能输入表情的输入框; type: 0 个性签名, 1 自我介绍, 2 评价
 */
public class ContainsEmojiEditText extends EditText {
    private static final String[] TYPE_NAMES = {"个性签名", "自我介绍", "评价"};
    private int type = -1;

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The existing filters are copied into an array one slot longer, so filters already
        // installed by the superclass constructor keep working.
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (isEmoji(source.charAt(i))) {
                        // A type outside 0..2, including the default -1, leaves the prefix empty,
                        // so the toast shows only the suffix.
                        String name = type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "";
                        ToastUtils.showToast(getContext(), name + "不支持输入表情");
                        // An empty result drops the whole inserted range, so pasting "ab" followed
                        // by an emoji inserts nothing, not just "ab".
                        return "";
                    }
                }
                return null;
            }
        };
        setFilters(filters);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 基本平面以外的字符(代理对)和符号/装饰符号区都算表情
     */
    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F;
    }
}
