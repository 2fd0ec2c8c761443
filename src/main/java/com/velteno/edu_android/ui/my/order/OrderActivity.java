/*
 * Shows the user's course orders as a tabbed pager that opens on the tab whose index the caller
 * passes. start() opens this screen only when the network is available; otherwise it opens
 * EmptyActivity with a source tag and a title. initViews reads the requested tab index and styles
 * the tab strip's dividers. initData then attaches OrderPagerAdapter to the ViewPager, links the
 * tabs to it and selects that tab, so it depends on selectedIndex already being set. The back
 * arrow is the only click this screen handles.
 */
package com.velteno.edu_android.ui.my.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.ui.detail.EmptyActivity;
import com.velteno.edu_android.util.NetworkUtils;

public class OrderActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.tab_layout)
    XTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.back)
    ImageView mImgBack;


    /**
     * Supplies the order-list pages; setupWithViewPager builds the tabs from it.
     */
    private OrderPagerAdapter pagerAdapter;
    private int selectedIndex=0;//当前选中的fragment

    /**
     * 跳转到OrderActivity
     */
    public static void start(Context context, int index) {
        // With no network the order list is never opened; EmptyActivity gets "from" and the title
        // 课程订单 (course orders) instead.
        if (NetworkUtils.isNetworkAvailable()){
            Intent intent = new Intent(context, OrderActivity.class);
            // initViews reads this back under the same key, and a missing extra falls back to
            // index 0, the first tab.
            intent.putExtra("selected_index", index);
            context.startActivity(intent);
        }else {
            Intent intent = new Intent(context,EmptyActivity.class);
            intent.putExtra("from", "OrderActivity");
            intent.putExtra("title", "课程订单");
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void initViews() {
        if(getIntent() != null){
            selectedIndex = getIntent().getIntExtra("selected_index",0);
        }
        //获取tabLayout的内容区LinearLayout
        LinearLayout container = (LinearLayout) mTabLayout.getChildAt(0);
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        container.setDividerDrawable(ContextCompat.getDrawable(this,R.drawable.tablayout_vertical_divider));
        container.setDividerPadding(40);

    }

    @Override
    public void initListeners() {
        mImgBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Linking after setAdapter gives one tab per page; selecting index 2, for example, picks
        // the third page's tab.
        mTabLayout.setupWithViewPager(mViewPager);
        if (mTabLayout != null && mViewPager != null && pagerAdapter != null)
            mTabLayout.getTabAt(selectedIndex).select();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so no other id reaches this
        // switch.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
