/*
 * Supplies the three course detail tabs to the pager: info, catalogue and reviews. All three
 * fragments are built once in the constructor from the course data, each given the pager, and
 * getItem only hands out those instances. notifyDataSetChanged is overridden so that the following
 * getItemPosition calls report POSITION_NONE, which makes the pager drop and re-add its pages.
 */
package com.velteno.edu_android.ui.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.velteno.edu_android.model.bean.CourseDetail;
import com.velteno.edu_android.ui.detail.appraise.DetailAppraiseFragment;
import com.velteno.edu_android.ui.detail.info.DetailInfoFragment;
import com.velteno.edu_android.ui.detail.list.DetailListFragment;

public class DetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * The titles also set the page count, because getCount returns their length. Adding a tab
     * needs a matching fragment slot and getItem case.
     */
    private String[] pageTitles = new String[]{"详情", "目录", "评价"};
    /**
     * Counts how many more getItemPosition calls will return POSITION_NONE. It starts at 3, so the
     * first calls also force a refresh.
     */
    private int pendingRefreshCount = pageTitles.length;
    private Fragment[] pageFragments = new Fragment[3];
    private CourseDetail.DataBean courseData;

    /**
     * Both courseData and its getCourse() must be non-null, because the constructor dereferences
     * them.
     */
    public DetailPagerAdapter(CustomViewPager pager, FragmentManager fragmentManager, CourseDetail.DataBean courseData) {
        super(fragmentManager);
        this.courseData = courseData;
        Log.e("DetailPagerAdapter", "DetailPagerAdapter:################课程id## "+ this.courseData);
        Log.e("DetailPagerAdapter", "DetailPagerAdapter:################课程id## "+ this.courseData.getCourse());
        pageFragments[0] = new DetailInfoFragment(pager, this.courseData.getCourse());
        Log.e("DetailPagerAdapter", "DetailPagerAdapter:################课程id## "+ this.courseData.getCourse());
        Log.e("DetailPagerAdapter", "DetailPagerAdapter: ##");
        pageFragments[1] = new DetailListFragment(pager, this.courseData.getCourse().getId());
        pageFragments[2] = new DetailAppraiseFragment(pager, this.courseData.getCourse().getId());
    }

    /**
     * Only the stored data is replaced. Fragments already built keep the course they were given in
     * the constructor.
     */
    public void setData(CourseDetail.DataBean dataBean) {
        this.courseData = dataBean;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return pageFragments[0];
            case 1:
                return pageFragments[1];
            case 2:
                return pageFragments[2];
            // Any other position falls back to the info page.
            default:
                return pageFragments[0];
        }
    }

    @Override
    public int getCount() {
        return pageTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no bounds check here. getCount limits the pager to positions 0 to 2.
        return pageTitles[position];
    }

    @Override
    public void notifyDataSetChanged() {
        //pendingRefreshCount先赋值,PagerAdapter在notifyDataSetChanged()内紧接着会回调getItemPosition,这样才能通过判断!
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * 在notifyDataSetChanged时，让getItemPosition()返回POSITION_NONE，实现强制刷新
     */
    @Override
    public int getItemPosition(Object object) {
        // For example, notifyDataSetChanged sets the count to 3. Each call then returns
        // POSITION_NONE and decrements it (3→2→1→0), so up to three fragments are rebuilt, and
        // later calls fall through to the default result.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

}
