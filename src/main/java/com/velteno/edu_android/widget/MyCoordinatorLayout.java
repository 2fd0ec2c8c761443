/*
 * A CoordinatorLayout that, when changeUI is called, works out how far its AppBarLayout child has
 * collapsed and passes that fraction to the listener.
 */
package com.velteno.edu_android.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

/**
 * description：首页的 CoordinatorLayout，AppBarLayout 折叠时按折叠比例通知监听者切换颜色
 */
public class MyCoordinatorLayout extends CoordinatorLayout {

    private ShouldChangeColorListener changeColorListener;

    public interface ShouldChangeColorListener {
        /**
         * @param percent 折叠比例，0 为展开，1 为完全折叠
         */
        void scaleChange(float percent);
    }

    public MyCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChangeColorListener(ShouldChangeColorListener listener) {
        this.changeColorListener = listener;
    }

    /**
     * AppBarLayout 偏移后调用；collapsed 为 true 时已完全折叠
     */
    public void changeUI(boolean collapsed) {
        if (changeColorListener == null) {
            return;
        }
        // Starting at 1 means a collapsed call, or a layout with no AppBarLayout child, reports
        // fully collapsed without reading any child.
        float percent = 1;
        for (int i = 0; i < getChildCount() && !collapsed; i++) {
            if (getChildAt(i) instanceof AppBarLayout) {
                AppBarLayout appBar = (AppBarLayout) getChildAt(i);
                // The top moves from 0 down to minus the total scroll range as the bar collapses.
                // For example, a top of -150 with a range of 300 gives 0.5.
                percent = -appBar.getTop() / (float) appBar.getTotalScrollRange();
            }
        }
        changeColorListener.scaleChange(percent);
    }
}
