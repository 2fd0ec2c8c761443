/*
 * Finds the five views of one review row by id and assigns them to the view holder's fields.
 * unbind nulls those fields and drops the target, throwing IllegalStateException if it is called a
 * second time.
 */
package com.velteno.edu_android.ui.my.reviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class CourseAppraiseAdapter$ViewHolder_ViewBinding<T extends CourseAppraiseAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CourseAppraiseAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view is not of the stated type, so
    // layout and field types must match.
    target.courseImag = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'courseImag'", ImageView.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    target.appraiseTime = Utils.findRequiredViewAsType(source, R.id.appraise_time, "field 'appraiseTime'", TextView.class);
    target.appraiseDetail = Utils.findRequiredViewAsType(source, R.id.appraise_detail, "field 'appraiseDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so this guard catches a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courseImag = null;
    target.courseName = null;
    target.ratingBar = null;
    target.appraiseTime = null;
    target.appraiseDetail = null;

    this.target = null;
  }
}
