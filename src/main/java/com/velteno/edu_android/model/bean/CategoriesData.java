/*
 * Wraps a list of CategoriesBean items; the getter returns the stored list itself, so callers'
 * changes show up here.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

/**
 * description：类别实体类
 */
public class CategoriesData {

    private List<CategoriesBean> mCategoriesBeen;

    public List<CategoriesBean> getCategoriesBeen() {
        return mCategoriesBeen;
    }

    public void setCategoriesBeen(List<CategoriesBean> categoriesBeen) {
        mCategoriesBeen = categoriesBeen;
    }
}
