/*
 * Click listener for a clear icon on the retrieve screen. It keeps the EditText given to create
 * and passes it on each click to RetrievePasswordActivity.clearText, which empties it.
 */
package com.velteno.edu_android.ui.retrieve_password;

import android.view.View;
import android.widget.EditText;

final class RetrievePasswordClearListener implements View.OnClickListener {
  private final EditText editText;

  private RetrievePasswordClearListener(EditText editText) {
    this.editText = editText;
  }

  public static View.OnClickListener create(EditText editText) {
    return new RetrievePasswordClearListener(editText);
  }

  @Override
  public void onClick(View view) {
    RetrievePasswordActivity.clearText(editText, view);
  }
}
