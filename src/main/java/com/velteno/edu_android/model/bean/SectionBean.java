/*
 * Middle level of the chapter, section and lesson tree: a title, a learning status string and the
 * LessonBean list, all public and set by the constructor. toString also prints the nested lessons.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

/**
 * description：节
 */
public class SectionBean {

    public String sectionTitle;//标题
    public String sectionLearningStatus;//学习状态
    public List<LessonBean> lessons;//课时数据列表

    @Override
    public String toString() {
        return "SectionBean{" +
                "sectionTitle='" + sectionTitle + '\'' +
                ", sectionLearningStatus='" + sectionLearningStatus + '\'' +
                ", lessons=" + lessons +
                '}';
    }

    public SectionBean(String sectionTitle, String sectionLearningStatus, List<LessonBean> lessons) {
        this.sectionTitle = sectionTitle;
        this.sectionLearningStatus = sectionLearningStatus;
        this.lessons = lessons;
    }
}
