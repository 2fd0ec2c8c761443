/*
 * EventBus message pairing a status text with a row position; DetailListFragment acts on
 * "lesson_finished" and "lesson_learning".
 */
package com.velteno.edu_android.ui.detail.list;

public class LessonStatusEvent {

    private String message;
    private int position;

    public LessonStatusEvent(String message, int position) {
        this.message = message;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getMessage() {
        return message;
    }
}
