/*
 * Formats a recipe's ingredients and directions off the main thread and then shows them. Each list
 * is written twice: as HTML into the builders it was given, for the two text views, and as plain
 * text into the fragment's share buffers. When it ends, it sets the views and, if the fragment is
 * still attached, rebuilds the options menu.
 */
package com.belraria.recipestash.android;

import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import org.json.JSONException;

/**
 * A raw AsyncTask, so params and the result are plain Objects that are cast back in doInBackground
 * and onPostExecute.
 */
class RecipeDetailsTextTask extends AsyncTask {
	final RecipeDetailsFragment fragment;
	final StringBuilder ingredientsBuilder;
	final StringBuilder directionsBuilder;
	final TextView ingredientsView;
	final TextView directionsView;

	RecipeDetailsTextTask(RecipeDetailsFragment recipeDetailsFragment, StringBuilder ingredientsBuilder,
	                      StringBuilder directionsBuilder, TextView ingredientsView, TextView directionsView) {
		fragment = recipeDetailsFragment;
		this.ingredientsBuilder = ingredientsBuilder;
		this.directionsBuilder = directionsBuilder;
		this.ingredientsView = ingredientsView;
		this.directionsView = directionsView;
	}

	/**
	 * Produces two forms of each list. For ["eggs"], it gives "&#8226; eggs<br/>" for display and
	 * " - eggs\n" for sharing.
	 */
	protected Boolean buildContent(Boolean... params) {
		// A bad entry throws JSONException and ends the loops at that point. Whatever was built so
		// far is kept, and the result is still true.
		try {
			for (int i = 0; i < fragment.ingredients.length(); i++) {
				String ingredient = fragment.ingredients.getString(i);
				// escapeHtml keeps characters such as < and & in an ingredient from being read as
				// markup when fromHtml parses the text.
				ingredientsBuilder.append("&#8226; ").append(Html.escapeHtml(ingredient)).append("<br/>");
				fragment.ingredientsText.append(" - ").append(ingredient).append("\n");
			}
			for (int i = 0; i < fragment.directions.length(); i++) {
				String instruction = fragment.directions.getString(i);
				// Each direction becomes its own paragraph on screen and is followed by a blank
				// line in the share text.
				directionsBuilder.append("<p>").append(Html.escapeHtml(instruction)).append("</p>");
				fragment.directionsText.append(instruction).append("\n\n");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	protected void showContent(Boolean done) {
		ingredientsView.setText(Html.fromHtml(ingredientsBuilder.toString()));
		directionsView.setText(Html.fromHtml(directionsBuilder.toString()));
		// The share text is taken when the menu is built, so the menu is built again now that the
		// text is whole.
		if (fragment.isAdded()) {
			// Runs only while the fragment is added, because getActivity returns null once the
			// fragment is detached.
			fragment.getActivity().supportInvalidateOptionsMenu();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast works because execute is given a Boolean[]; any other array type would fail
		// here.
		return buildContent((Boolean[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the main thread, where the views may safely be changed.
		showContent((Boolean) result);
	}
}
