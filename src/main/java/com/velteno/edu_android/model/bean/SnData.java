/*
 * Result of creating an order, with the order's serial number and its id kept as two separate
 * Strings.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：生成订单返回数据
 */
public class SnData {

    private String sn;//订单号
    private String id;//订单id

    public String getSn() {
        return sn;
    }

    public String getId() {
        return id;
    }
}
