/*
 * Passes item clicks from the finished-course list to the owning fragment, so a tapped row's view
 * and course id go straight to CourseStudiedFragment.openDetail.
 */
package com.velteno.edu_android.ui.my.course;

import android.view.View;

final class CourseStudiedItemClickListener implements MyCourseStudiedListAdapter.OnStudiedItemClickListener {
  private final CourseStudiedFragment fragment;

  private CourseStudiedItemClickListener(CourseStudiedFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onItemClick(View view, String id) {
    fragment.openDetail(view, id);
  }

  /**
   * The constructor is private, so this factory is the only way to build one.
   */
  public static MyCourseStudiedListAdapter.OnStudiedItemClickListener create(CourseStudiedFragment fragment) {
    return new CourseStudiedItemClickListener(fragment);
  }
}
