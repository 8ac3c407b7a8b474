/*
 * Positive button of the delete dialog: it queues deletion of the fragment's recipe with
 * deleteEventually and then closes the dialog.
 */
package com.belraria.recipestash.android;

import android.content.DialogInterface;

class DeleteRecipeClickListener implements DialogInterface.OnClickListener {
	final RecipeDetailsFragment fragment;

	DeleteRecipeClickListener(RecipeDetailsFragment recipeDetailsFragment) {
		fragment = recipeDetailsFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.recipe.deleteEventually();
		dialog.dismiss();
	}
}
