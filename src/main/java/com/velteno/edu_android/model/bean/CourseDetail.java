/*
 * Course detail response in which code and message wrap a DataBean. The DataBean records whether
 * the user has joined or bought the course, whether it is favorited, when access ends, and the
 * CourseBean itself. Only CourseBean is Serializable, so the course can be handed to another
 * screen, but the membership and favorite flags cannot travel with it.
 */
package com.velteno.edu_android.model.bean;

import java.io.Serializable;

/**
 * description：课程详情
 */
public class CourseDetail {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean member;//是否已加入或购买
        private boolean hasFavorited;//是否已收藏
        /**
         * Compare this as a String: "0".equals(deadline) means permanent access, and any other
         * value is passed through without parsing.
         */
        private String deadline;//到期时间，"0"为永久
        private CourseBean course;

        public boolean isMember() {
            return member;
        }

        public boolean isHasFavorited() {
            return hasFavorited;
        }

        public String getDeadline() {
            return deadline;
        }

        public CourseBean getCourse() {
            return course;
        }

        /**
         * 课程信息，通过Intent/Bundle传递
         */
        public static class CourseBean implements Serializable {

            private String id;
            private String title;
            private String subtitle;
            /**
             * Comparing prices as text gives wrong results: "99.00".compareTo("199.00") is
             * positive because '9' sorts after '1'. Both values must be parsed as numbers before
             * showing a discount.
             */
            private String price;
            private String originPrice;
            private String middlePicture;
            private String status;
            private String about;
            private String audiences;
            private String goals;
            private String teacherInfo;
            private String studentNum;
            private String teacher;
            private String expiryDay;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getPrice() {
                return price;
            }

            public String getOriginPrice() {
                return originPrice;
            }

            public String getMiddlePicture() {
                return middlePicture;
            }

            public String getStatus() {
                return status;
            }

            public String getAbout() {
                return about;
            }

            public String getAudiences() {
                return audiences;
            }

            public String getGoals() {
                return goals;
            }

            public String getTeacherInfo() {
                return teacherInfo;
            }

            public String getStudentNum() {
                return studentNum;
            }

            public String getTeacher() {
                return teacher;
            }

            public String getExpiryDay() {
                return expiryDay;
            }
        }
    }
}
