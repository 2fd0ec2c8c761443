/*
 * Top level of a two-level tree: a name plus a list of TwoStage children, both replaceable through
 * setters; the list is stored and returned by reference.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

/**
 * description：一级数据
 */
public class OneStage {

    private String name;
    private List<TwoStage> twotage;

    public OneStage(String name, List<TwoStage> twotage) {
        this.name = name;
        this.twotage = twotage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TwoStage> getTwotage() {
        return twotage;
    }

    public void setTwotage(List<TwoStage> twotage) {
        this.twotage = twotage;
    }
}
