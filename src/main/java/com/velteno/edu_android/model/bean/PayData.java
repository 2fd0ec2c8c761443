/*
 * Holds the single orderString needed to start an Alipay payment.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：支付宝支付数据
 */
public class PayData {

    private String orderString;

    public String getOrderString() {
        return orderString;
    }
}
