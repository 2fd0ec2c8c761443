/*
 * Logout result that carries one success flag, which is false unless the field is set.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：退出登录返回数据
 */
public class LogoutData {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
