/*
 * Runnable that logs the stored IndexOutOfBoundsException under the tag "IndexOutOfBounds"; unlike
 * the argument-error runnable, running it shows no dialog to the user.
 */
package com.belraria.recipestash.android;

import android.util.Log;

class LogIndexErrorRunnable implements Runnable {
    private final AddRecipeActivity activity;
    private final IndexOutOfBoundsException error;

    LogIndexErrorRunnable(AddRecipeActivity activity, IndexOutOfBoundsException error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        Log.e("IndexOutOfBounds", error.toString());
    }
}
