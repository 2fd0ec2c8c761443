/*
 * Generic wrapper whose data type T the caller picks, for example ResponseResult<LoginData>, so
 * one class covers every response with code, message and data.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：通用返回结果 {code, message, data}
 */
public class ResponseResult<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
