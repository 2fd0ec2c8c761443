/*
 * Holds one course material entry, of which only the numeric file type is kept; the mapping from
 * codes to file types is on the field.
 */
package com.velteno.edu_android.model;

/**
 * description：课程资料
 */
public class DetialDatumBean {

    private int type;//1 word，2 ppt，3 pdf，4 excel，5 rar，6 其他

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
