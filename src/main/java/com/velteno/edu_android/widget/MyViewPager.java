/*
 * A ViewPager whose height is that of its tallest attached child, so it wraps its pages instead of
 * needing a fixed height. setCurrent forces a new measure pass.
 */
package com.velteno.edu_android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * description：放在 NestedScrollView 里的 ViewPager，高度随页面内容变化，
 * 课程列表因此整页展开，由外层一起滑动
 */
public class MyViewPager extends ViewPager {

    public int preHeight;            //上次测量的高度
    public boolean isPageChanged;    //是否切换过页面

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 切换到第 current 页后重新测量高度
     */
    public void setCurrent(int current) {
        isPageChanged = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //取已加载页面中最高的一页
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page is measured with an unspecified height, so it reports its full content
            // height rather than one cut to the pager's bounds.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        preHeight = height;
        // Only children already attached count, so pages the adapter has not created yet don't
        // affect the height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
