// Stand-in for XTabLayout (com.androidkun.xtablayout), which no registry serves: the design library's
// TabLayout does the work; its first child is the LinearLayout strip that holds the tabs.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * XTabLayout's own xTab attributes are ignored; plain TabLayout attributes apply.
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
