/*
 * Supplies the news pager with two fixed pages, a notice fragment and a message fragment, created
 * once in the constructor and kept in a list. getItem returns those same instances by position,
 * and getPageTitle reads titles at the same index. The titles array must therefore match the order
 * in which fragments are added: 0 is 系统通知 (system notices) and 1 is 私信 (private messages).
 */
package com.velteno.edu_android.ui.my.news;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velteno.edu_android.ui.my.news.message.MessageFragment;
import com.velteno.edu_android.ui.my.news.notice.NoticeFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsPagerAdapter extends FragmentPagerAdapter {

    private String[] titles = {"系统通知", "私信"};
    private List<Fragment> fragments = new ArrayList<>();

    public NewsPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(NoticeFragment.newInstance());
        fragments.add(MessageFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
