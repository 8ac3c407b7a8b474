/*
 * Forces the soft keyboard to show when the tags input gains focus on a device without a hardware
 * QWERTY keyboard.
 */
package com.belraria.recipestash.android;

import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

/**
 * Focus has been changed
 */
class TagFocusListener implements View.OnFocusChangeListener {

  final TagsDialogFragment fragment;

  TagFocusListener(TagsDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // When focus is lost, or the device has a QWERTY keyboard, the dialog's soft input mode is
    // left as it is.
    if (hasFocus && fragment.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_QWERTY) {
      fragment.getDialog().getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
      );
    }
  }
}
