/*
 * Binds the chapter row holder's title TextView from the inflated row view, and unbind later nulls
 * that field and the holder reference; construction must come before unbind.
 */
package com.velteno.edu_android.ui.detail.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteno.edu_android.R;

public class DetailCatergoryAdapter$ViewHolderChapter_ViewBinding<T extends DetailCatergoryAdapter.ViewHolderChapter>  implements Unbinder{
  protected T target;

  @UiThread
  public DetailCatergoryAdapter$ViewHolderChapter_ViewBinding(T target, View source) {
    this.target = target;

    target.chapterTitle = Utils.findRequiredViewAsType(source, R.id.tv_chapter_title, "field 'chapterTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.chapterTitle = null;

    this.target = null;
  }
}
