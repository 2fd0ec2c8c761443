/*
 * Detail of one order: status, reviewed flag, serial number, creation and payment times, and the
 * course bought. It repeats the order and course fields of OrderData but uses separate types, so
 * values must be copied field by field to move between the two. Unlike the OrderData row, status
 * has no setter here.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：订单详情
 */
public class OrderDetailData {

    private String status;//created、paid、cancelled
    private boolean reviewed;//是否已评价
    private String sn;//订单号
    private String createdTime;
    private String paidTime;
    private CoursesBean courses;

    public String getStatus() {
        return status;
    }

    public boolean isReviewed() {
        return reviewed;
    }

    public String getSn() {
        return sn;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getPaidTime() {
        return paidTime;
    }

    public CoursesBean getCourses() {
        return courses;
    }

    /**
     * 订单中的课程
     */
    public static class CoursesBean {

        private String id;
        private String title;
        private String teacher;
        private String picture;
        private String price;
        private String status;//closed 为已关闭

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getPicture() {
            return picture;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }
    }
}
