/*
 * Holds one page of reviews with a total count; total is set separately from the list, so it need
 * not equal resources.size().
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

public class DetailAppraiseData {

    /**
     * Package-private, so classes in this package can read it directly without the getter.
     */
    List<DetailAppraiseBean> resources;//评价列表
    private int total;//评价总数

    public List<DetailAppraiseBean> getResources() {
        return resources;
    }

    @Override
    public String toString() {
        return "DetailAppraiseData{" +
                "resources=" + resources +
                ", total=" + total +
                '}';
    }

    public int getTotal() {
        return total;
    }

    public void setResources(List<DetailAppraiseBean> resources) {
        this.resources = resources;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
