/*
 * Supplies a two-page course pager. getItem builds a fresh in-progress or finished course fragment
 * for each position. titles gives the tab label for the same position, and its length is also the
 * page count, so only positions 0 and 1 are requested.
 */
package com.velteno.edu_android.ui.my.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velteno.edu_android.model.bean.CourseDetail;

import java.util.List;

public class CoursePagerAdapter extends FragmentPagerAdapter {
    /**
     * The order must match the cases in getItem: index 0 labels the in-progress page and index 1
     * labels the finished page.
     */
    private String[] titles = new String[]{"学习中","已学完"};

    public CoursePagerAdapter(FragmentManager fm, List<CourseDetail.DataBean> list) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position){
            case 0:
                fragment = CourseStudingFragment.newInstance();
                break;
            case 1:
                fragment = CourseStudiedFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
