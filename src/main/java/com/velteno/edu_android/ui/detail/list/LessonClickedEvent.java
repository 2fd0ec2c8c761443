/*
 * EventBus message carrying a text and a list position; DetailListFragment reads only the position
 * to move the selected lesson row.
 */
package com.velteno.edu_android.ui.detail.list;

public class LessonClickedEvent {
    private String message;
    private int position;

    @Override
    public String toString() {
        return "LessonClickedEvent{" +
                "message='" + message + '\'' +
                ", position=" + position +
                '}';
    }

    public LessonClickedEvent(String message, int position) {
        this.message = message;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
