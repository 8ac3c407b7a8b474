/*
 * Runnable that, when run, asks the held AddRecipeActivity to show its invalid-recipe dialog.
 */
package com.belraria.recipestash.android;

class AddRecipeUpdateRunnable implements Runnable {
	final AddRecipeActivity activity;
	
	AddRecipeUpdateRunnable(AddRecipeActivity addRecipeActivity) {
		activity = addRecipeActivity;
	}
	
	@Override
	public void run() {
		activity.showInvalidRecipeDialog();
	}
}
