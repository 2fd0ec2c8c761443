/*
 * Pager title view that keeps the parent's color fade and also scales the title between mMinScale
 * and full size as its page is entered or left. Optional text sizes are applied when the tab
 * becomes fully selected or deselected.
 */
package com.velteno.edu_android.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**带有缩放效果的pagetitleview,该类继承于ColorTransitionPagerTitleView
 *
 */

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private int mNormalSize;
    private int mSelectedSize;
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight); // 实现颜色渐变
        // Scale grows linearly with enterPercent. With the default 0.75, it is 0.75 at 0, 0.875 at
        // 0.5 and 1 at 1.
        setScaleX(mMinScale + (1 - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1 - mMinScale) * enterPercent);
    }
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight); // 实现颜色渐变
        // This mirrors onEnter, shrinking from 1 at leavePercent 0 down to mMinScale at 1.
        setScaleX(1 + (mMinScale - 1) * leavePercent);
        setScaleY(1 + (mMinScale - 1) * leavePercent);
    }

    public void setNormalSize(int normalSize) {
        mNormalSize = normalSize;
    }

    public void setSelectedSize(int selectedSize) {
        mSelectedSize = selectedSize;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // A size of 0, the default, leaves the text size untouched. A positive value goes to
        // TextView.setTextSize, which reads it in scaled pixels.
        if (mSelectedSize > 0) {
            setTextSize(mSelectedSize);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if (mNormalSize > 0) {
            setTextSize(mNormalSize);
        }
    }

    public float getMinScale() {
        return mMinScale;
    }
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
