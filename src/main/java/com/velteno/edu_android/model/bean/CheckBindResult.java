/*
 * Result of checking a third-party account binding. bind holds the text "1" when the account is
 * bound, and token together with the nested user's nickname and small avatar describe the bound
 * user.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：第三方账号绑定检查结果
 */
public class CheckBindResult {

    private String bind;//"1" 为已绑定
    private String token;
    private UserBean user;

    public String getBind() {
        return bind;
    }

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
