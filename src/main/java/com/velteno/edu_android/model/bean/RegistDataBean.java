/*
 * Registration result with a nickname, a token and a medium avatar, whereas login data returns a
 * small avatar.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：注册返回数据
 */
public class RegistDataBean {

    private String nickname;
    private String token;
    private String mediumAvatar;

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public String getMediumAvatar() {
        return mediumAvatar;
    }
}
