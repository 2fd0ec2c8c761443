/*
 * Holds five text fields describing one lesson. They are set once through the constructor and are
 * also public for direct access, and toString prints them all.
 */
package com.velteno.edu_android.model.bean;

public class LessonBean {

    public String lessonType;
    public String lessonTitle;
    /**
     * Stored as text, with no unit enforced in this class.
     */
    public String lessonTimeLong;
    public String lessonTag;
    public String learningStatus;

    public LessonBean(String lessonType, String lessonTitle, String lessonTimeLong, String lessonTag, String learningStatus) {
        this.lessonType = lessonType;
        this.lessonTitle = lessonTitle;
        this.lessonTimeLong = lessonTimeLong;
        this.lessonTag = lessonTag;
        this.learningStatus = learningStatus;
    }

    @Override
    public String toString() {
        return "LessonBean{" +
                "lessonType='" + lessonType + '\'' +
                ", lessonTitle='" + lessonTitle + '\'' +
                ", lessonTimeLong='" + lessonTimeLong + '\'' +
                ", lessonTag='" + lessonTag + '\'' +
                ", learningStatus='" + learningStatus + '\'' +
                '}';
    }
}
