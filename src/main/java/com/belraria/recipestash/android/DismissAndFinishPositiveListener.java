/*
 * Dialog click listener that first dismisses the dialog and then finishes the stored
 * AddRecipeActivity, ignoring which button was pressed, so the screen always closes.
 */
package com.belraria.recipestash.android;

import android.content.DialogInterface;

class DismissAndFinishPositiveListener implements DialogInterface.OnClickListener {

    private final AddRecipeActivity activity;

    DismissAndFinishPositiveListener(AddRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
