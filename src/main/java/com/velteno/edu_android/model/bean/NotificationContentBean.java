/*
 * One notification with its id, text and creation time, all Strings. The class has no setters, so
 * the values cannot be changed once built.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：每条通知
 */
public class NotificationContentBean {

    private String id;
    private String content;
    private String createdTime;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
