/*
 * Pairs a list of MyAppraiseBean items with a total that is set independently, so it need not
 * equal the list size; toString prints both.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

/**
 * description：我的评价数据
 */
public class MyAppraiseData {

    private List<MyAppraiseBean> resources;
    private int total;

    public List<MyAppraiseBean> getResources() {
        return resources;
    }

    public void setResources(List<MyAppraiseBean> resources) {
        this.resources = resources;
    }

    @Override
    public String toString() {
        return "MyAppraiseData{" +
                "resources=" + resources +
                ", total=" + total +
                '}';
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
