/*
 * Hosts the user's course screen: two tabs over a ViewPager whose pages come from
 * CoursePagerAdapter, and a back button that closes the screen. The static start method checks
 * connectivity first. It opens this screen only when a network is available, and otherwise opens
 * EmptyActivity instead.
 */
package com.velteno.edu_android.ui.my.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.ui.detail.EmptyActivity;
import com.velteno.edu_android.util.NetworkUtils;

public class MyCourseActivity extends BaseActivity  {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.tab_layout)
    XTabLayout mTablayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private String[] titles = {"学习中", "已学完"};
    CoursePagerAdapter pagerAdapter;
    public static void start(Activity activity){
        if (NetworkUtils.isNetworkAvailable()){
            activity.startActivity(new Intent(activity,MyCourseActivity.class));
        }else {
            // When offline, EmptyActivity receives a "from" extra naming this screen, plus a title
            // extra.
            Intent intent = new Intent(activity,EmptyActivity.class);
            intent.putExtra("from","MyCourseActivity");
            intent.putExtra("title","我的课程");
            activity.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.actiivity_mycourse;
    }

    @Override
    public void initViews() {
        initTabs();
    }

    private void initTabs(){
        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(),null);
        mViewPager.setAdapter(pagerAdapter);
        // The tab layout's first child is taken as the LinearLayout that holds the tabs, so a
        // vertical divider drawable is drawn between neighbouring tabs, inset 40 pixels at each
        // end.
        LinearLayout linearLayout = (LinearLayout)mTablayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this,R.drawable.tablayout_vertical_divider));
        linearLayout.setDividerPadding(40);
        // Links tabs and pager, so selecting a tab changes the page and swiping to a page selects
        // its tab.
        mTablayout.setupWithViewPager(mViewPager);
    }
    @OnClick(R.id.back)
    public void back(){
        finish();
    }
}
