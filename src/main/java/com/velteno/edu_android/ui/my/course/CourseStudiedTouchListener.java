/*
 * Forwards every touch on the view it is attached to into CourseStudiedFragment.onRetryTouch; the
 * boolean returned there tells Android whether the event was consumed.
 */
package com.velteno.edu_android.ui.my.course;

import android.view.MotionEvent;
import android.view.View;

final class CourseStudiedTouchListener implements View.OnTouchListener {
  private final CourseStudiedFragment fragment;

  private CourseStudiedTouchListener(CourseStudiedFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onTouch(View view, MotionEvent event) {
    return fragment.onRetryTouch(view, event);
  }

  public static View.OnTouchListener create(CourseStudiedFragment fragment) {
    return new CourseStudiedTouchListener(fragment);
  }
}
