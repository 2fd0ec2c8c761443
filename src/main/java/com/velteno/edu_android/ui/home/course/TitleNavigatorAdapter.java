/*
 * Feeds a MagicIndicator CommonNavigator with one title per page of a CourseCategoryPagerAdapter
 * and a Bezier-curve indicator, styled for a dark or light theme. The page count and each title's
 * text both come from the pager adapter. Tapping a title moves the ViewPager to that title's
 * position. Each title view and indicator it creates is also added to a set supplied by the
 * caller, so the caller keeps references to them.
 */
package com.velteno.edu_android.ui.home.course;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velteno.edu_android.R;
import com.velteno.edu_android.ui.home.course.viewpager.CourseCategoryPagerAdapter;
import com.velteno.edu_android.widget.ScaleTransitionPagerTitleView;

import java.util.Set;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;

public class TitleNavigatorAdapter extends CommonNavigatorAdapter {
    private Context context;
    private ViewPager viewPager;
    /**
     * Caller-owned sets; every call to getTitleView or getIndicator adds a new, distinct instance,
     * so repeated calls make them grow.
     */
    private Set<ScaleTransitionPagerTitleView> titleViews;
    private Set<BezierPagerIndicator> indicators;
    private boolean darkTheme;
    private CourseCategoryPagerAdapter titleProvider;


    public TitleNavigatorAdapter(CourseCategoryPagerAdapter titleProvider, Context context, Set<ScaleTransitionPagerTitleView> titleViews, Set<BezierPagerIndicator> indicators, ViewPager viewPager, boolean darkTheme) {
        this.titleProvider = titleProvider;
        this.context = context;
        this.titleViews = titleViews;
        this.indicators = indicators;
        this.viewPager = viewPager;
        this.darkTheme = darkTheme;
    }

    @Override
    public int getCount() {
        // A null provider yields zero titles instead of failing.
        return titleProvider == null ? 0 : titleProvider.getCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        // The title text comes from the same provider that sets the count, so positions stay
        // aligned with the pager's pages.
        titleView.setText(titleProvider.getCategoryName(position));
        titleView.setNormalColor(Color.parseColor("#d2d2d2"));
        titleView.setNormalSize(19);
        titleView.setSelectedSize(18);
        // A dark theme gives black selected text and a light theme gives white; unselected text is
        // the same light grey either way.
        if (darkTheme) {
            titleView.setSelectedColor(Color.BLACK);
        } else {
            titleView.setSelectedColor(Color.WHITE);
        }
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is final, so each listener captures its own tab's index.
                viewPager.setCurrentItem(position);
            }
        });
        titleViews.add(titleView);

        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        BezierPagerIndicator bezierPagerIndicator = new BezierPagerIndicator(context);
        if (darkTheme) {
            // Dark theme draws the indicator in the app's main colour, while a light theme uses
            // white to match the white selected text.
            bezierPagerIndicator.setColors(context.getResources().getColor(R.color.main_color));
        } else {
            bezierPagerIndicator.setColors(Color.WHITE);
        }
        indicators.add(bezierPagerIndicator);

        return bezierPagerIndicator;
    }
}
