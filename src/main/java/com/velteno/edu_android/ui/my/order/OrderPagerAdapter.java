/*
 * Supplies the three order tabs to a ViewPager. The three OrderFragment instances are created once
 * in the constructor with arguments 1, 2 and 3, and are matched by index with the titles.
 */
package com.velteno.edu_android.ui.my.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class OrderPagerAdapter extends FragmentPagerAdapter {
    private String[] pageTitles = {"全部", "待支付", "已支付"};
    private OrderFragment[] fragments = new OrderFragment[3];

    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments[0] = OrderFragment.newInstance(1);
        fragments[1] = OrderFragment.newInstance(2);
        fragments[2] = OrderFragment.newInstance(3);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        // Positions 0 to 2 return the prebuilt fragments; any other position returns null.
        if (position == 0) {
            f = fragments[0];
        } else if (position == 1) {
            f = fragments[1];
        } else if (position == 2) {
            f = fragments[2];
        }
        return f;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Assumes a position from 0 to 2, matching getCount.
        return pageTitles[position];
    }
}
