/*
 * Declares five private fields with no accessors or constructor.
 */
package com.velteno.edu_android.model.bean;

public class CourseDetailCatergoryData {

    private String type;
    private String number;
    private String itemType;
    private String title;
    private Object data;

}
