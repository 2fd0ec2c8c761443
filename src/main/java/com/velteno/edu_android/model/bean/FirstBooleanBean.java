/*
 * Tracks expansion state for a two-level list: one flag for the top item and a list of flags for
 * its children. The fields are public and also have accessors, and the list is stored by
 * reference.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

/**
 * description：记录折叠信息的实体类
 */
public class FirstBooleanBean {
    //是否展开
    public boolean isExpand = false;
    //子item是否展开
    public List<Boolean> secondIsExpand;

    public FirstBooleanBean(boolean isExpand, List<Boolean> secondIsExpand) {
        this.isExpand = isExpand;
        this.secondIsExpand = secondIsExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setSecondIsExpand(List<Boolean> secondIsExpand) {
        this.secondIsExpand = secondIsExpand;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public List<Boolean> getSecondIsExpand() {
        return secondIsExpand;
    }
}
