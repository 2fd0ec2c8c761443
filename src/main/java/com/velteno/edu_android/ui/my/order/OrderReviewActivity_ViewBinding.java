/*
 * Binds OrderReviewActivity's ten view fields by id and wires the back and submit buttons to
 * back() and submitReview(). The two clickable views are kept in their own fields so that unbind
 * can detach their listeners. unbind nulls the activity's fields, removes both listeners and drops
 * the target, after which a second call throws.
 */
package com.velteno.edu_android.ui.my.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;
import com.velteno.edu_android.widget.ContainsEmojiEditText;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class OrderReviewActivity_ViewBinding<T extends OrderReviewActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.mBack because unbind nulls that field first but still needs this view
   * to remove its listener.
   */
  private View backView;

  private View submitView;

  @UiThread
  public OrderReviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, then cast and given its click handler, so the field and the
    // listener refer to the same view. A missing id fails here, naming both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely. This guards
    // back() and submitReview() against double taps, in addition to submit's own one-second block.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.course_pic = Utils.findRequiredViewAsType(source, R.id.course_pic, "field 'course_pic'", ImageView.class);
    target.course_title = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'course_title'", TextView.class);
    target.course_teacher = Utils.findRequiredViewAsType(source, R.id.course_teacher, "field 'course_teacher'", TextView.class);
    target.course_price = Utils.findRequiredViewAsType(source, R.id.course_price, "field 'course_price'", TextView.class);
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", MaterialRatingBar.class);
    target.ratingText = Utils.findRequiredViewAsType(source, R.id.rating_text, "field 'ratingText'", TextView.class);
    target.reviewEdit = Utils.findRequiredViewAsType(source, R.id.review_edit, "field 'reviewEdit'", ContainsEmojiEditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    // The submit button is bound the same way as back: one lookup shared by the field and its
    // click handler.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submitReview'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitReview();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.course_pic = null;
    target.course_title = null;
    target.course_teacher = null;
    target.course_price = null;
    target.ratingbar = null;
    target.ratingText = null;
    target.reviewEdit = null;
    target.tvNum = null;
    target.submit = null;

    // The listeners are removed so the views no longer call into the released activity.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
