/*
 * Butter Knife binder for one appraisal row. It looks up the row's five views inside source and
 * stores them in the holder's fields. unbind nulls those fields and drops the target, so calling
 * unbind a second time throws.
 */
package com.velteno.edu_android.ui.detail.appraise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DetailAppraiseAdapter$ViewHolder_ViewBinding<T extends DetailAppraiseAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DetailAppraiseAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once, naming the quoted field, when the id is absent from
    // source or the view has another type.
    target.profile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'profile'", CircleImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    target.appraiseTime = Utils.findRequiredViewAsType(source, R.id.appraise_time, "field 'appraiseTime'", TextView.class);
    target.appraiseDetail = Utils.findRequiredViewAsType(source, R.id.appraise_detail, "field 'appraiseDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profile = null;
    target.username = null;
    target.ratingBar = null;
    target.appraiseTime = null;
    target.appraiseDetail = null;

    this.target = null;
  }
}
