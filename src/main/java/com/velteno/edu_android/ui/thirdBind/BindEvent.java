/*
 * EventBus message whose tag names the bind flow that just completed.
 */
package com.velteno.edu_android.ui.thirdBind;

public class BindEvent {
    private String tag;

    public String getTag() {
        return tag;
    }

    public BindEvent(String tag) {
        this.tag = tag;
    }
}
