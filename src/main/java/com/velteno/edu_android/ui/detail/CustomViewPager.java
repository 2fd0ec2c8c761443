/*
 * A ViewPager whose height follows the page being shown. Pages register their root views by
 * position with addPage. setCurrentPage records the position and writes the last measured height
 * into the layout params, which requests a new layout. onMeasure then measures that page with
 * unbounded height and forces the pager to exactly that height, with a minimum of 1200 pixels.
 * setScrollble(false) makes the pager consume touches so the user cannot drag between pages.
 */
package com.velteno.edu_android.ui.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 根据当前页面内容高度自适应的ViewPager
 */
public class CustomViewPager extends ViewPager {
    /**
     * Holds the last measured page height. It stays 0 until a registered page has been measured.
     */
    private int pageHeight = 0;  //高度
    private HashMap<Integer, View> pageViews = new LinkedHashMap<>();
    private int currentPosition;
    private boolean scrollEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size check assumes pages were added at positions 0 to n-1. For example, with pages
        // 0, 1 and 2 registered, position 2 passes (3 > 2), while position 3 skips measuring and
        // keeps the previous height.
        if (pageViews.size() > currentPosition) {
            View view = pageViews.get(currentPosition);
            //根据宽度要求，让view自己决定高度
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pageHeight = view.getMeasuredHeight();
            if (pageHeight < 1200) pageHeight = 1200;  //设置viewpager的最小高度
        }
        //强制设置ViewPager的高度为pageHeight
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置当前页的位置，并按已测量的高度更新布局参数
     */
    public void setCurrentPage(int position) {
        currentPosition = position;
        // pageHeight still comes from the previous measure pass. setLayoutParams requests a
        // layout, and that layout lets onMeasure pick up the new position.
        if (pageViews.size() > position) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null){
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pageHeight);
            }else {
                layoutParams.height = pageHeight;
            }
            setLayoutParams(layoutParams);
        }
    }

    //添加新的page
    public void addPage(View pageView, int position) {
        pageViews.put(position, pageView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch is swallowed here so the pager never starts a drag. setCurrentItem can still
        // change pages.
        if (!scrollEnabled) {  //让ViewPager禁止滑动
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollble(boolean isScrollble) {
        scrollEnabled = isScrollble;
    }
}
