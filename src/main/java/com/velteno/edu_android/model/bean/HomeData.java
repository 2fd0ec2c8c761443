/*
 * Home screen data made of three separate lists: root categories with icons, carousel slides, and
 * the three-level category tree of CategoriesBean.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

/**
 * description：首页数据
 */
public class HomeData {

    private List<RootcategoriesBean> rootcategories;//根目录分类
    private List<CarouselBean> carousel;//轮播图
    private List<CategoriesBean> categories;//课程分类

    public List<RootcategoriesBean> getRootcategories() {
        return rootcategories;
    }

    public List<CarouselBean> getCarousel() {
        return carousel;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }
}
