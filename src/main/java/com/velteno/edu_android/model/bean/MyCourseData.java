/*
 * The user's course list: an int total plus a list of MyCourseBean items.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

/**
 * description：我的课程数据
 */
public class MyCourseData {

    private int total;
    private List<MyCourseBean> resources;

    public int getTotal() {
        return total;
    }

    public List<MyCourseBean> getResources() {
        return resources;
    }
}
