/*
 * Course list result: the total count is kept as a String, and resources holds the shared
 * ResourcesBean items.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

/**
 * description：课程列表数据
 */
public class CourseData {

    private String total;//课程总数
    private List<ResourcesBean> resources;//课程列表

    public String getTotal() {
        return total;
    }

    public List<ResourcesBean> getResources() {
        return resources;
    }
}
