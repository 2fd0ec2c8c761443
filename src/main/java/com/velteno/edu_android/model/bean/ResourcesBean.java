/*
 * One course in a list, shared by CourseData: id, title, picture, number of learners and price,
 * all Strings. A price such as "0.00" therefore has to be parsed before checking whether the
 * course is free.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：课程列表中的每个课程
 */
public class ResourcesBean {

    private String id;
    private String title;
    private String picture;
    private String num;//在学人数
    private String price;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }
}
