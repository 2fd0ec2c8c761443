/*
 * Carries one user's profile as read-only strings: intro, signature, real name, gender, birthday,
 * email, mobile, small avatar and three flag fields. There are no setters, so the values stay as
 * they were when the object was filled. The bind and password flags are strings, not booleans, so
 * callers compare them with "1" rather than test them as true or false. Gender is compared as text
 * in the same way.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：个人信息
 */
public class UserInfo {

    private String intro;
    private String signature;
    private String truename;
    private String gender;//male 或 female
    private String birthday;
    private String email;
    private String mobile;
    private String qqBind;//"1" 为已绑定
    private String wxBind;//"1" 为已绑定
    private String password;//"1" 为已设置
    private String smallAvatar;

    public String getIntro() {
        return intro;
    }

    public String getSignature() {
        return signature;
    }

    public String getTruename() {
        return truename;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQqBind() {
        return qqBind;
    }

    public String getWxBind() {
        return wxBind;
    }

    public String getPassword() {
        return password;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }
}
