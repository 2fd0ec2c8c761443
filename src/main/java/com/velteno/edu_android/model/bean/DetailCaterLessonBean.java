/*
 * One lesson in a course outline as sent by the server: type, publish status, free flag and length
 * are all Strings. It also has a clicked flag that is kept only on the device.
 */
package com.velteno.edu_android.model.bean;

/**
 * description：课时
 */
public class DetailCaterLessonBean {

    private String id;
    private String type;//video、audio、text、testpaper
    private String status;//published 为已发布
    private String free;//"1" 为免费
    private String learnStatus;
    /**
     * The length is in seconds but stored as text; for example, "125" parses to 125, which is 2
     * minutes 5 seconds, or 2:05.
     */
    private String length;//时长（秒）
    private String media;
    private String title;
    private String content;
    /**
     * transient keeps this flag out of serialization. It starts false on every new instance and
     * changes only through setClicked.
     */
    private transient boolean clicked;//本地记录是否正在学，不来自服务器

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getFree() {
        return free;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    /**
     * learnStatus is the only server field with a setter, so a change in learning status can be
     * shown in place without reloading the outline.
     */
    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public String getLength() {
        return length;
    }

    public String getMedia() {
        return media;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
