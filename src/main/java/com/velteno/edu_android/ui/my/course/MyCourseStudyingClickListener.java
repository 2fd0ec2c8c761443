/*
 * Handles clicks on one row of the in-progress course list. It keeps the adapter, holder and
 * position from when the row was bound and hands them back to the adapter's onItemClick on each
 * tap.
 */
package com.velteno.edu_android.ui.my.course;

import android.view.View;

final class MyCourseStudyingClickListener implements View.OnClickListener {
  private final MyCourseStudyingListAdapter adapter;

  private final MyCourseStudyingListAdapter.ViewHolder holder;

  /**
   * This is the position as of the row's last bind; each rebind builds a new listener carrying the
   * current value.
   */
  private final int position;

  private MyCourseStudyingClickListener(MyCourseStudyingListAdapter adapter,
      MyCourseStudyingListAdapter.ViewHolder holder, int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }

  @Override public void onClick(View view) {
    adapter.onItemClick(holder, position, view);
  }

  public static View.OnClickListener create(MyCourseStudyingListAdapter adapter,
      MyCourseStudyingListAdapter.ViewHolder holder, int position) {
    return new MyCourseStudyingClickListener(adapter, holder, position);
  }
}
