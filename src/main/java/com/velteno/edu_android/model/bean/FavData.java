/*
 * Favorited courses. Here total is an int, and the nested ResourcesBean repeats the fields of the
 * shared one and adds expiryDay. Because it is a separate nested type, it cannot be passed where
 * com.velteno.edu_android.model.bean.ResourcesBean is expected.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

/**
 * description：收藏的课程
 */
public class FavData {

    private int total;
    private List<ResourcesBean> resources;

    public int getTotal() {
        return total;
    }

    public List<ResourcesBean> getResources() {
        return resources;
    }

    public static class ResourcesBean {

        private String id;
        private String title;
        private String picture;
        private String num;//在学人数
        private String price;
        /**
         * Compare as text: "0".equals(expiryDay) means permanent, while "00" or "0.0" would not
         * match.
         */
        private String expiryDay;//有效期，"0" 为永久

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

        public String getExpiryDay() {
            return expiryDay;
        }
    }
}
