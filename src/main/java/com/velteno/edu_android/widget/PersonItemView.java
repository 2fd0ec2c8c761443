/*
 * A clickable horizontal row built in code: on the left a label read from the android:text
 * attribute, taking all spare width, and on the right a ">" arrow.
 */
package com.velteno.edu_android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 个人中心的一行条目：左边是布局里 android:text 给出的标签，右边是箭头，整行可点击
 */
public class PersonItemView extends LinearLayout {

    public PersonItemView(Context context) {
        this(context, null);
    }

    public PersonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // obtainStyledAttributes resolves string resources and styles for android:text. If the
        // attribute is missing, the label is null and the TextView stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence label = a.getText(0);
        a.recycle();

        TextView text = new TextView(context);
        text.setText(label);
        text.setTextSize(15);
        text.setTextColor(0xFF333333);
        // Width 0 with weight 1 gives the label all remaining width, which pushes the arrow to the
        // right end.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextSize(15);
        arrow.setTextColor(0xFF999999);
        addView(arrow);
    }
}
