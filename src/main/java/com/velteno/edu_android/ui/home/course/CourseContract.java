/*
 * Defines the link between the course home screen and its presenter. CourseView lists the
 * callbacks that deliver loaded categories, carousel items, root categories and child categories,
 * or report the offline state, to the view.
 */
package com.velteno.edu_android.ui.home.course;

import com.velteno.edu_android.model.bean.CarouselBean;
import com.velteno.edu_android.model.bean.CategoriesBean;
import com.velteno.edu_android.model.bean.RootcategoriesBean;

import java.util.List;

/**
 * 课程分类合约类
 */

public interface CourseContract {
    interface CourseView{
        void showCategories(List<CategoriesBean> categories);

        void showCarousels(List<CarouselBean> carousels);

        void showRootCategories(List<RootcategoriesBean> rootCategories);

        void showChildCategories(List<CategoriesBean.ChildrenBeanXX.ChildrenBeanX> children);

        void showOfflineCourses();
    }

}
