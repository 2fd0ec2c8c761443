/*
 * When run, reads the LoopView's current selection and hands it to the view's
 * onItemSelectedListener, which must already be set because there is no null check.
 */
package com.velteno.edu_android.widget.loopview;

/**
 * 把loopview当前选中的项通知给onItemSelectedListener
 */
final class OnItemSelectedRunnable implements Runnable {
	 final LoopView loopView;

    OnItemSelectedRunnable(LoopView loopview) {
        this.loopView = loopview;
    }

    @Override
    public final void run() {
        loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
    }
}
