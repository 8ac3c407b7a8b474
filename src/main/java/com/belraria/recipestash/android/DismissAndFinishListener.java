/*
 * Dialog button listener that closes the dialog and then finishes the stored AddRecipeActivity, so
 * a click leaves the screen whatever button index it reports.
 */
package com.belraria.recipestash.android;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {

    private final AddRecipeActivity activity;

    DismissAndFinishListener(AddRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
