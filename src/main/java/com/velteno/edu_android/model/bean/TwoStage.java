/*
 * Pairs a name with its list of third-level strings, both set once in the constructor.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

/**
 * description：二级数据
 */
public class TwoStage {

    private String name;
    private List<String> threeStage;

    public TwoStage(String name, List<String> threeStage) {
        this.name = name;
        this.threeStage = threeStage;
    }
}
