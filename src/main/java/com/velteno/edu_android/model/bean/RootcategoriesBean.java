/*
 * One root category on the home screen with an id, a name and an icon; unlike CategoriesBean, it
 * has no children.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：首页根目录分类
 */
public class RootcategoriesBean {

    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
