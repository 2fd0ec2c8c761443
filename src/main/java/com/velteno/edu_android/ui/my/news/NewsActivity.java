/*
 * Hosts the two-tab news screen, or opens an empty-state screen instead when no network is
 * available at launch. The layout id and the initViews, initListeners and initData hooks are
 * overrides of BaseActivity. initViews adds dividers between tabs. initData builds a
 * NewsPagerAdapter, attaches it to the ViewPager and lets the XTabLayout take its tabs and titles
 * from that adapter.
 */
package com.velteno.edu_android.ui.my.news;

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

public class NewsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView mImageBack;
    @BindView(R.id.tab_layout)
    XTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private NewsPagerAdapter pagerAdapter;

    public static void start(Context context) {
        // Connectivity is checked only here. Without it, EmptyActivity opens with a "from" extra
        // naming this screen and a "title" extra of 消息 (messages).
        if (NetworkUtils.isNetworkAvailable()) {
            context.startActivity(new Intent(context, NewsActivity.class));
        } else {
            Intent i = new Intent(context, EmptyActivity.class);
            i.putExtra("from", "NewsActivity");
            i.putExtra("title", "消息");
            context.startActivity(i);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    public void initViews() {
        // 设置标签之间的分割线
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        // The cast above assumes child 0 of the tab layout is the LinearLayout that holds the tab
        // views, and throws ClassCastException if it is not. Dividers are drawn only between tabs,
        // inset 40 px top and bottom.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tablayout_vertical_divider));
        linearLayout.setDividerPadding(40);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void initListeners() {
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick(view);
            }
        });
    }

    @Override
    public void initData() {
        pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter, so the tabs are created from the adapter's pages and page titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
