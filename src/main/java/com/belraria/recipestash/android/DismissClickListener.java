/*
 * Dismisses whichever dialog reports the click, whatever button was pressed.
 */
package com.belraria.recipestash.android;

import android.content.DialogInterface;

/**
 * Dismiss a dialog
 */
class DismissClickListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  DismissClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
