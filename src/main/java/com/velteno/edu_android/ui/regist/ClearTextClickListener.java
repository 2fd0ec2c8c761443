/*
 * Empties the EditText it was created for by calling RegistActivity.clearText when its clear icon
 * is clicked. bindClearButton creates one of these for each input field.
 */
package com.velteno.edu_android.ui.regist;

import android.view.View;
import android.widget.EditText;

final class ClearTextClickListener implements View.OnClickListener {
  private final EditText editText;

  private ClearTextClickListener(EditText editText) {
    this.editText = editText;
  }

  @Override
  public void onClick(View view) {
    RegistActivity.clearText(editText, view);
  }

  public static View.OnClickListener create(EditText editText) {
    return new ClearTextClickListener(editText);
  }
}
