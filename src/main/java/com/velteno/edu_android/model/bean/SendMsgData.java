/*
 * Result of sending a message. success arrives as text, so it is checked with
 * "true".equals(getSuccess()) rather than as a boolean.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：发送私信返回数据
 */
public class SendMsgData {

    private String success;//"true" 为发送成功

    public String getSuccess() {
        return success;
    }
}
