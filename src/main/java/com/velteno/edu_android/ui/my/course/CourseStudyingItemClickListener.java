/*
 * Passes item clicks from the in-progress course list to the owning fragment, so a tapped row's
 * view and course id go straight to CourseStudingFragment.openDetail.
 */
package com.velteno.edu_android.ui.my.course;

import android.view.View;

final class CourseStudyingItemClickListener implements MyCourseStudyingListAdapter.OnStudyingItemClickListener {
  private final CourseStudingFragment fragment;

  private CourseStudyingItemClickListener(CourseStudingFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onItemClick(View view, String id) {
    fragment.openDetail(view, id);
  }

  /**
   * The constructor is private, so this factory is the only way to build one.
   */
  public static MyCourseStudyingListAdapter.OnStudyingItemClickListener create(CourseStudingFragment fragment) {
    return new CourseStudyingItemClickListener(fragment);
  }
}
