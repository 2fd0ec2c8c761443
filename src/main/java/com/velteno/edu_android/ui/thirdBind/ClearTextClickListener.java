/*
 * Click listener tied to one EditText that, on tap, hands the field and the clicked view to
 * ThirdRegisteActivity.clearText; instances come from the static create factory.
 */
package com.velteno.edu_android.ui.thirdBind;

import android.view.View;
import android.widget.EditText;

final class ClearTextClickListener implements View.OnClickListener {
  private final EditText editText;

  private ClearTextClickListener(EditText editText) {
    this.editText = editText;
  }

  public static View.OnClickListener create(EditText editText) {
    return new ClearTextClickListener(editText);
  }

  @Override public void onClick(View view) {
    ThirdRegisteActivity.clearText(editText, view);
  }
}
