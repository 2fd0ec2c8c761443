/*
 * Holds a single result string with accessors and a toString that prints it.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：上传头像
 */
public class AvatarBean {

    private String result;



    @Override
    public String toString() {
        return "AvatarBean{" +
                "result='" + result + '\'' +
                '}';
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
