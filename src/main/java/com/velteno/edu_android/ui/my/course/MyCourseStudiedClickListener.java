/*
 * Handles clicks on one row of the finished-course list. It keeps the adapter, holder and position
 * from when the row was bound and hands them back to the adapter's onItemClick on each tap.
 */
package com.velteno.edu_android.ui.my.course;

import android.view.View;

final class MyCourseStudiedClickListener implements View.OnClickListener {
  private final MyCourseStudiedListAdapter adapter;

  private final MyCourseStudiedListAdapter.ViewHolder holder;

  /**
   * This is the position as of the row's last bind; each rebind builds a new listener carrying the
   * current value.
   */
  private final int position;

  private MyCourseStudiedClickListener(MyCourseStudiedListAdapter adapter,
      MyCourseStudiedListAdapter.ViewHolder holder, int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }

  @Override public void onClick(View view) {
    adapter.onItemClick(holder, position, view);
  }

  public static View.OnClickListener create(MyCourseStudiedListAdapter adapter,
      MyCourseStudiedListAdapter.ViewHolder holder, int position) {
    return new MyCourseStudiedClickListener(adapter, holder, position);
  }
}
