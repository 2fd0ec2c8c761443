/*
 * One row of a course outline. itemType tells a chapter from a lesson, type marks a unit, and data
 * carries the lesson details for lesson rows.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：目录中的每一行（章、节或课时）
 */
public class DetailCatergoryBean {

    private String itemType;//chapter 或 lesson
    private String type;//unit 为节
    private String title;
    private DetailCaterLessonBean data;//课时数据

    public String getItemType() {
        return itemType;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public DetailCaterLessonBean getData() {
        return data;
    }
}
