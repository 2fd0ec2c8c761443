/*
 * Wraps the outline as a flat list; chapters, units and lessons are told apart only by each row's
 * own fields.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

/**
 * description：课程目录
 */
public class DetailCatergoryData {

    private List<DetailCatergoryBean> data;

    public List<DetailCatergoryBean> getData() {
        return data;
    }
}
