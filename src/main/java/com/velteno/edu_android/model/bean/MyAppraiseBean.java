/*
 * One review written by the user: its text, an int rating, the creation time, and a nested
 * CourseBean with the reviewed course's id, title and picture. This CourseBean is separate from
 * the one in CourseDetail and is not Serializable.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：我的每个评价
 */
public class MyAppraiseBean {

    private String content;
    /**
     * An int, so it reads 0 when the value is never set.
     */
    private int rating;
    private String createdTime;
    private CourseBean course;

    public String getContent() {
        return content;
    }

    public int getRating() {
        return rating;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public CourseBean getCourse() {
        return course;
    }

    /**
     * 评价的课程
     */
    public static class CourseBean {

        private String id;
        private String title;
        private String middlePicture;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMiddlePicture() {
            return middlePicture;
        }
    }
}
