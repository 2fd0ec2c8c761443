/*
 * Holds one hot search tag, and only its name is read.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：热门搜索标签
 */
public class TagBean {

    private String name;

    public String getName() {
        return name;
    }
}
