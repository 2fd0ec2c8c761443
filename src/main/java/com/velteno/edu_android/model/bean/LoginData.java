/*
 * Login result with a token and a nested user that holds a nickname and a small avatar. The nested
 * UserBean is its own type, separate from the one in CheckBindResult, even though the fields
 * match.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：登录返回数据
 */
public class LoginData {

    private String token;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {

        private String nickname;
        private String smallAvatar;

        public String getNickname() {
            return nickname;
        }

        public String getSmallAvatar() {
            return smallAvatar;
        }
    }
}
