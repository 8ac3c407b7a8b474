/*
 * Runnable that, when run, has the given AddRecipeActivity show its invalid-recipe dialog.
 */
package com.belraria.recipestash.android;

class AddRecipeRefreshRunnable implements Runnable {
	final AddRecipeActivity activity;
	
	AddRecipeRefreshRunnable(AddRecipeActivity addRecipeActivity) {
		activity = addRecipeActivity;
	}
	
	@Override
	public void run() {
		activity.showInvalidRecipeDialog();
	}
}
