/*
 * Forwards each touch on the view it is attached to to CommunicateActivity.onEditTouch and returns
 * that result, so the activity decides whether the event is consumed.
 */
package com.velteno.edu_android.ui.my.news.message;

import android.view.MotionEvent;
import android.view.View;

final class MessageTouchListener implements View.OnTouchListener {
  private final CommunicateActivity owner;

  private MessageTouchListener(CommunicateActivity owner) {
    this.owner = owner;
  }

  public static View.OnTouchListener create(CommunicateActivity owner) {
    return new MessageTouchListener(owner);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return owner.onEditTouch(view, event);
  }
}
