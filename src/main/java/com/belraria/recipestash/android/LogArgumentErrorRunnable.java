/*
 * Runnable that logs the stored IllegalArgumentException under the tag "IllegalArgument" and then
 * asks the AddRecipeActivity to show its recipe-error dialog to the user.
 */
package com.belraria.recipestash.android;

import android.util.Log;

class LogArgumentErrorRunnable implements Runnable {
    private final AddRecipeActivity activity;
    private final IllegalArgumentException error;

    LogArgumentErrorRunnable(AddRecipeActivity activity, IllegalArgumentException error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        Log.e("IllegalArgument", error.toString());
        activity.showRecipeErrorDialog();
    }
}
