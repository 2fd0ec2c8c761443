/*
 * Messages of one conversation. Each ResourcesBean is one message, and its type tells whether the
 * user or the other side sent it; it also holds an avatar, the text and the creation time. total
 * is a String here, unlike the int totals in other list types.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

/**
 * description：私信对话内容
 */
public class MsgDetailData {

    private String total;
    private List<ResourcesBean> resources;

    public String getTotal() {
        return total;
    }

    public List<ResourcesBean> getResources() {
        return resources;
    }

    public static class ResourcesBean {

        private String type;//me 或 they
        private String smallAvatar;
        private String content;
        private String createdTime;//yyyy-MM-dd HH:mm

        public String getType() {
            return type;
        }

        public String getSmallAvatar() {
            return smallAvatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
