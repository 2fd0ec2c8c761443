/*
 * Response wrapper with a numeric code, a message, and a data object whose only content is a
 * token. It has no setters, so its values cannot be changed after it is built.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：验证码等接口的返回结果
 */
public class CodeResponse {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
