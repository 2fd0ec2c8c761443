/*
 * Looks up the six views of the lesson row holder used when the list has neither chapters nor
 * units and writes them straight into the holder's package-visible fields. unbind later nulls the
 * same six fields and drops the holder, and it may run only once. Every lookup is required, so the
 * row layout must contain every id used here.
 */
package com.velteno.edu_android.ui.detail.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class DetailCatergoryAdapter$ViewHolderLessonFirst_ViewBinding<T extends DetailCatergoryAdapter.ViewHolderLessonFirst>  implements Unbinder{
  protected T target;

  @UiThread
  public DetailCatergoryAdapter$ViewHolderLessonFirst_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent or its
    // view is not the requested class, so a layout change shows up as soon as the holder is
    // created.
    target.lesson_title = Utils.findRequiredViewAsType(source, R.id.lesson_title, "field 'lesson_title'", TextView.class);
    target.lesson_long = Utils.findRequiredViewAsType(source, R.id.lesson_long, "field 'lesson_long'", TextView.class);
    target.learning_status = Utils.findRequiredViewAsType(source, R.id.learning_status, "field 'learning_status'", TextView.class);
    target.lesson_status = Utils.findRequiredViewAsType(source, R.id.lesson_status, "field 'lesson_status'", TextView.class);
    target.iv_lesson_type = Utils.findRequiredViewAsType(source, R.id.iv_lesson_type, "field 'iv_lesson_type'", ImageView.class);
    target.tv_free = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'tv_free'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.lesson_title = null;
    target.lesson_long = null;
    target.learning_status = null;
    target.lesson_status = null;
    target.iv_lesson_type = null;
    target.tv_free = null;

    this.target = null;
  }
}
