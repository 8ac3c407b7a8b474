/*
 * Runnable whose run method only asks the stored AddRecipeActivity to show its invalid-recipe
 * dialog, deferring that dialog as a task.
 */
package com.belraria.recipestash.android;

class ActivityUpdateRunnableEight implements Runnable {

    private final AddRecipeActivity activity;


    ActivityUpdateRunnableEight(AddRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showInvalidRecipeDialog();
    }
}
