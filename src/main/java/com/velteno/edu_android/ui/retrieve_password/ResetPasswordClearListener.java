/*
 * Click listener for a password field's clear icon. It keeps the EditText passed to create and
 * forwards each click to ResetPasswordActivity.clearText, which empties that field.
 */
package com.velteno.edu_android.ui.retrieve_password;

import android.view.View;
import android.widget.EditText;

final class ResetPasswordClearListener implements View.OnClickListener {
  private final EditText editText;

  private ResetPasswordClearListener(EditText editText) {
    this.editText = editText;
  }

  public static View.OnClickListener create(EditText editText) {
    return new ResetPasswordClearListener(editText);
  }

  @Override
  public void onClick(View view) {
    ResetPasswordActivity.clearText(editText, view);
  }
}
