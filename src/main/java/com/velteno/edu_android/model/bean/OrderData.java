/*
 * Course order list: an int total and one ResourcesBean per order. Each order has a serial number,
 * a status of created, paid or cancelled, a reviewed flag, a total price as text, and the course
 * that was bought. status has a setter, so a row can change in place, for example from "created"
 * to "paid", without fetching the list again.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

/**
 * description：课程订单列表
 */
public class OrderData {

    private int total;
    private List<ResourcesBean> resources;

    public int getTotal() {
        return total;
    }

    public List<ResourcesBean> getResources() {
        return resources;
    }

    /**
     * 每个订单
     */
    public static class ResourcesBean {

        private String id;
        private String sn;//订单号
        private String status;//created、paid、cancelled
        private boolean reviewed;//是否已评价
        private String totalPrice;
        /**
         * Holds a single CoursesBean despite the plural name, so each order maps to exactly one
         * course.
         */
        private CoursesBean courses;

        public String getId() {
            return id;
        }

        public String getSn() {
            return sn;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isReviewed() {
            return reviewed;
        }

        public String getTotalPrice() {
            return totalPrice;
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
            /**
             * This course status is separate from the order's status, so a paid order can still
             * point to a course marked "closed".
             */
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
}
