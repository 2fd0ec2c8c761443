/*
 * Forwards fling gestures to the owning LoopView by passing only the vertical velocity to
 * scrollBy. Horizontal velocity is ignored, and returning true reports every fling as handled.
 */
package com.velteno.edu_android.widget.loopview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 滚动手势监听
 * FLing事件监听，FLing--抛掷的意思
 *
 */
final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {

	final LoopView loopView;

    LoopViewGestureListener(LoopView loopview) {
        this.loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.scrollBy(velocityY);
        return true;
    }
}
