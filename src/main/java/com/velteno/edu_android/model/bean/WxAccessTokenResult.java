/*
 * Holds the reply of the WeChat access_token call: token, openid, unionid and scope, or an error
 * code and message.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：微信 access_token 接口返回
 */
public class WxAccessTokenResult {

    private String access_token;
    private String openid;
    private String unionid;
    private String scope;
    /**
     * An int, so an error code missing from the reply reads as 0.
     */
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getScope() {
        return scope;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
