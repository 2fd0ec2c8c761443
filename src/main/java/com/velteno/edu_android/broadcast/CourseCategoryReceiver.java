/*
 * Receives a second-level category in the "cate_selected" extra and shows its name in the label.
 * It then hands that category's third-level children to the presenter's view, which rebuilds the
 * course list.
 */
package com.velteno.edu_android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velteno.edu_android.model.bean.CategoriesBean;
import com.velteno.edu_android.ui.home.course.CoursePresenter;
import com.velteno.edu_android.widget.MyViewPager;

/**
 * description：首页选择二级分类的广播（course_item_selected），
 * 更新分类名称并按所选分类的子分类重建课程列表
 */
public class CourseCategoryReceiver extends BroadcastReceiver {

    private TextView label;
    private CoursePresenter presenter;
    private MyViewPager pager;

    public CourseCategoryReceiver(TextView label, CoursePresenter presenter, MyViewPager pager) {
        this.label = label;
        this.presenter = presenter;
        this.pager = pager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is cast without a check, so the sender must put a
        // CategoriesBean.ChildrenBeanXX under this key. If the extra is missing, category is null
        // and the next line throws.
        CategoriesBean.ChildrenBeanXX category = (CategoriesBean.ChildrenBeanXX) intent.getSerializableExtra("cate_selected");
        label.setText(category.getName());
        //重建ViewPager和标签，"全部"取已保存的course_category_second_id
        presenter.getView().showChildCategories(category.getChildren());
    }
}
