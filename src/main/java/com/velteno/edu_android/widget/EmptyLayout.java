/*
 * A clickable, vertically centred LinearLayout built in code that holds one retry prompt TextView.
 * It reacts to taps only through listeners the caller attaches.
 */
package com.velteno.edu_android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 网络错误页面：提示网络异常，由使用者设置点击或触摸监听来重新加载
 */
public class EmptyLayout extends LinearLayout {

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Being clickable lets the whole page take the tap, not just the area under the text.
        setClickable(true);
        TextView text = new TextView(context);
        text.setText("网络不给力，点击屏幕重试");
        text.setTextSize(15);
        text.setTextColor(0xFF757575);
        addView(text);
    }
}
