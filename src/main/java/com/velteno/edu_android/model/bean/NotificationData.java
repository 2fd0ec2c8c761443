/*
 * Notification list with an int total and the NotificationContentBean items; total reads 0 when
 * the value is never set.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

/**
 * description：通知列表
 */
public class NotificationData {

    private int total;
    private List<NotificationContentBean> resources;

    public int getTotal() {
        return total;
    }

    public List<NotificationContentBean> getResources() {
        return resources;
    }
}
