package com.velteno.edu_android.ui.my.info;

import android.view.View;
import android.widget.EditText;

/**
 * Forwards clicks to the static clearText with the captured text field, so no activity instance
 * is needed.
 */
final class EditRealnameClickListener implements View.OnClickListener {
  private final EditText text;

  private EditRealnameClickListener(EditText text) {
    this.text = text;
  }

  @Override
  public void onClick(View view) {
    EditRealnameActivity.clearText(text, view);
  }

  public static View.OnClickListener create(EditText text) {
    return new EditRealnameClickListener(text);
  }
}
