/*
 * Runnable that packages one action as a task: showing the held AddRecipeActivity's invalid-recipe
 * dialog when it runs.
 */
package com.belraria.recipestash.android;

class ActivityUpdateRunnableSeven implements Runnable {

    private final AddRecipeActivity activity;


    ActivityUpdateRunnableSeven(AddRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showInvalidRecipeDialog();
    }
}
