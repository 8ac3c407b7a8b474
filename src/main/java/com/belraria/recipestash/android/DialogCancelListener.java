/*
 * Negative button of the delete dialog: it only closes the dialog and leaves the recipe untouched.
 */
package com.belraria.recipestash.android;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final RecipeDetailsFragment fragment;

	DialogCancelListener(RecipeDetailsFragment recipeDetailsFragment) {
		fragment = recipeDetailsFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
