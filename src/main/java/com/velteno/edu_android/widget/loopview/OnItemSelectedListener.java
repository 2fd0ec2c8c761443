/*
 * Callback receiving the index of the item a LoopView reports as selected.
 */
package com.velteno.edu_android.widget.loopview;

/**
 * item 选中事件的接口，是提供给外部使用的
 */
public interface OnItemSelectedListener {
	void onItemSelected(int index);
}
