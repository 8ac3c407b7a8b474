/*
 * Runnable that, once executed, has the held AddRecipeActivity show its invalid-recipe dialog and
 * does nothing further.
 */
package com.belraria.recipestash.android;

class ActivityUpdateRunnableThree implements Runnable {

    private final AddRecipeActivity activity;


    ActivityUpdateRunnableThree(AddRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showInvalidRecipeDialog();
    }
}
