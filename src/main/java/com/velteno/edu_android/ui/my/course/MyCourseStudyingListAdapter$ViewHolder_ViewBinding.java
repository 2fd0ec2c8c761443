/*
 * Connects an in-progress row holder to its layout. The constructor looks up the cover image,
 * title, progress bar and percentage label by ID and stores them in the holder's fields. unbind
 * sets those fields back to null, so the holder no longer keeps the views.
 */
package com.velteno.edu_android.ui.my.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class MyCourseStudyingListAdapter$ViewHolder_ViewBinding<T extends MyCourseStudyingListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyCourseStudyingListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the row layout or the view has
    // another type, and it names the field in the message.
    target.courseImg = Utils.findRequiredViewAsType(source, R.id.course_img, "field 'courseImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'title'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.customProgressBar, "field 'pb'", ProgressBar.class);
    target.ratingNum = Utils.findRequiredViewAsType(source, R.id.tv_rating_num, "field 'ratingNum'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courseImg = null;
    target.title = null;
    target.pb = null;
    target.ratingNum = null;

    this.target = null;
  }
}
