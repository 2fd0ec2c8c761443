/*
 * Represents a chapter as a title and a list of SectionBean entries, which in turn hold lessons;
 * toString prints the nested sections.
 */
package com.velteno.edu_android.model.bean;

import java.util.List;

public class ChapterBean {

    public String chapterTitle;//章标题
    public List<SectionBean> sections;//节列表

    public ChapterBean(String chapterTitle, List<SectionBean> sections) {
        this.chapterTitle = chapterTitle;
        this.sections = sections;
    }

    @Override
    public String toString() {
        return "ChapterBean{" +
                "chapterTitle='" + chapterTitle + '\'' +
                ", sections=" + sections +
                '}';
    }
}
