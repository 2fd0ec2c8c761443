/*
 * Provides the category tabs and their CourseCategoryFragment pages to a ViewPager. The
 * constructor copies the given categories and puts a synthetic first entry with a fixed name at
 * index 0. It then creates one fragment per entry up front. Index 0 uses the category id stored in
 * SpUtils under course_category_second_id, defaulting to "40", while every other index uses its
 * own category's id. Titles and fragments come from parallel lists, so tab i always matches page
 * i.
 */
package com.velteno.edu_android.ui.home.course.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.model.bean.CategoriesBean;
import com.velteno.edu_android.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseCategoryPagerAdapter extends FragmentStatePagerAdapter {
    private List<CategoriesBean.ChildrenBeanXX.ChildrenBeanX> categories = new ArrayList<>();
    private List<CourseCategoryFragment> fragments = new ArrayList<>();
    public CourseCategoryPagerAdapter(FragmentManager fm, List<CategoriesBean.ChildrenBeanXX.ChildrenBeanX> category) {
        super(fm);
        categories.clear();
        // The passed list must not be null; its entries are copied, not shared.
        categories.addAll(category);
        CategoriesBean.ChildrenBeanXX.ChildrenBeanX categoriesBean=new CategoriesBean.ChildrenBeanXX.ChildrenBeanX();
        categoriesBean.setName("全部");
        // Inserting at 0 shifts every given category one index to the right.
        categories.add(0,categoriesBean);
        for (int i = 0; i < categories.size(); i++) {
            if (i==0){
                // The synthetic entry has no id, so its id is read from preferences once, when the
                // adapter is built.
                fragments.add(CourseCategoryFragment.newInstance((String)SpUtils.get(MyApplication.context,"course_category_second_id","40")));
            }else{
                fragments.add(CourseCategoryFragment.newInstance(categories.get(i).getId()));
            }

        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same prebuilt instance for a position each time the pager asks.
        return fragments.get(position);
    }

    public String getCategoryName(int position) {
        return categories.get(position).getName();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
