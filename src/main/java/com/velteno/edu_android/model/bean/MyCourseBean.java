/*
 * Describes one course entry with an id, a title, a picture reference and two learning-progress
 * counters, exposed through getters and setters and printed by toString.
 */
package com.velteno.edu_android.model.bean;

public class MyCourseBean {

    private String id;
    private String title;
    /**
     * Stored as a string; this class neither loads nor checks it.
     */
    private String middlePicture;
    /**
     * A plain int with no bounds check, so values outside 0 to 100 are stored as given.
     */
    private int learnedPercent;
    /**
     * Whole minutes; this class does no conversion.
     */
    private int learnedMinutes;

    @Override
    public String toString() {
        return "MyCourseBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", middlePicture='" + middlePicture + '\'' +
                ", learnedPercent=" + learnedPercent +
                ", learnedMinutes=" + learnedMinutes +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMiddlePicture() {
        return middlePicture;
    }

    public void setMiddlePicture(String middlePicture) {
        this.middlePicture = middlePicture;
    }

    public int getLearnedPercent() {
        return learnedPercent;
    }

    public void setLearnedPercent(int learnedPercent) {
        this.learnedPercent = learnedPercent;
    }

    public int getLearnedMinutes() {
        return learnedMinutes;
    }

    public void setLearnedMinutes(int learnedMinutes) {
        this.learnedMinutes = learnedMinutes;
    }
}
