/*
 * Runnable that defers a single call: running it shows the held AddRecipeActivity's invalid-recipe
 * dialog, nothing more.
 */
package com.belraria.recipestash.android;

class ActivityUpdateRunnableFour implements Runnable {

    private final AddRecipeActivity activity;


    ActivityUpdateRunnableFour(AddRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showInvalidRecipeDialog();
    }
}
