/*
 * Holds a WeChat user's profile, of which only the avatar URL is read.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：微信用户信息
 */
public class WxUserInfo {

    private String headimgurl;//头像

    public String getHeadimgurl() {
        return headimgurl;
    }
}
