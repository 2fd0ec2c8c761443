/*
 * Read-only holder for one home carousel slide with an image, a url and a course id. The type
 * value tells whether the slide uses url or courseId, and it is a String, so it is compared as
 * text.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：首页轮播图
 */
public class CarouselBean {

    private String img;
    private String url;
    private String type;//1 链接，2 课程
    private String courseId;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getCourseId() {
        return courseId;
    }
}
