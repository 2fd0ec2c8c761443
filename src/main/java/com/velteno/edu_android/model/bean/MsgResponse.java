/*
 * Private-message contact list: code and success wrap a DataBean with an int total and one
 * ResourcesBean per contact. Each contact holds the latest message, its time and the unread count
 * as Strings, and all three have setters, so a row can be updated in place without reloading the
 * list. Only the contact type is Serializable, so a single contact can be put in an Intent to open
 * its conversation.
 */
package com.velteno.edu_android.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description：私信列表
 */
public class MsgResponse {

    private int code;
    /**
     * success is kept as a String, while code is an int, so the two are checked in different ways.
     */
    private String success;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int total;
        private List<ResourcesBean> resources;

        public int getTotal() {
            return total;
        }

        public List<ResourcesBean> getResources() {
            return resources;
        }

        /**
         * 每个联系人，通过Intent传递
         */
        public static class ResourcesBean implements Serializable {

            private String id;
            private String nickname;
            private String smallAvatar;
            private String latestMessageContent;
            private String latestMessageTime;//yyyy-MM-dd HH:mm
            private String unreadNum;//未读数

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getSmallAvatar() {
                return smallAvatar;
            }

            public String getLatestMessageContent() {
                return latestMessageContent;
            }

            public void setLatestMessageContent(String latestMessageContent) {
                this.latestMessageContent = latestMessageContent;
            }

            public String getLatestMessageTime() {
                return latestMessageTime;
            }

            public void setLatestMessageTime(String latestMessageTime) {
                this.latestMessageTime = latestMessageTime;
            }

            public String getUnreadNum() {
                return unreadNum;
            }

            /**
             * The unread count is text, so any arithmetic means parsing and storing the result
             * back; for example, "3" plus one new message gives 4, which is stored as "4".
             */
            public void setUnreadNum(String unreadNum) {
                this.unreadNum = unreadNum;
            }
        }
    }
}
