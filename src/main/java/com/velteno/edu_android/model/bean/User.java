/*
 * Holds the avatar and nickname of a user shown with a review, both read-only.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：评价的用户
 */
public class User {

    private String avatar;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
