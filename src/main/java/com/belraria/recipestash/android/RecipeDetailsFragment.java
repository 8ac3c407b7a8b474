/*
 * Shows one recipe, with its image, name, link, ingredients and directions, plus menu items to
 * share, tag or delete it. The recipe comes in through newInstance and is read back from the
 * arguments in onCreate. In onActivityCreated, the simple fields are shown at once.
 * RecipeDetailsTextTask formats the two lists in the background, filling the local builders for
 * display and the ingredientsText and directionsText buffers for sharing. When the task ends it
 * rebuilds the menu, so onCreateOptionsMenu runs again and the share intent gets the full text.
 */
package com.belraria.recipestash.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.koushikdutta.ion.Ion;
import com.parse.ParseObject;

import org.json.JSONArray;

public class RecipeDetailsFragment extends Fragment {
	private String imageUrl;
	private String name;
	private String link;
	/**
	 * Read by RecipeDetailsTextTask on its background thread, so these must be set before the task
	 * starts.
	 */
	JSONArray ingredients;
	JSONArray directions;
	private MenuItem shareItem;
	/**
	 * A placeholder until setRecipe or the arguments supply the real recipe.
	 */
	ParseObject recipe = new ParseObject("Recipes");
	/**
	 * Plain-text lists for the share intent. They are appended on the task's background thread and
	 * read on the main thread, and StringBuffer's methods are synchronized.
	 */
	final StringBuffer ingredientsText = new StringBuffer();
	final StringBuffer directionsText = new StringBuffer();
	
	public static RecipeDetailsFragment newInstance(ParseObject recipe) {
		RecipeDetailsFragment detailsFragment = new RecipeDetailsFragment();
		detailsFragment.setRecipe(recipe);
		// Kept in the arguments too, so a fragment that the system creates again still has it.
		Bundle arguments = new Bundle();
		arguments.putParcelable("recipe", recipe);
		detailsFragment.setArguments(arguments);
		return detailsFragment;
	}
	
	/**
	 * Sets only the field. newInstance also puts the recipe in the arguments, which onCreate reads
	 * back.
	 */
	public void setRecipe(ParseObject recipe) {
		this.recipe = recipe;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ProgressBar progress = (ProgressBar) getActivity().findViewById(R.id.details_loading);
		ImageView image = (ImageView) getActivity().findViewById(R.id.details_image);
		TextView nameTextView = (TextView) getActivity().findViewById(R.id.details_name);
		TextView linkTextView = (TextView) getActivity().findViewById(R.id.details_link);
		TextView ingredientsHeaderTextView = (TextView) getActivity().findViewById(R.id.details_ingredients_header);
		TextView ingredientsTextView = (TextView) getActivity().findViewById(R.id.details_ingredients);
		TextView directionsHeaderTextView = (TextView) getActivity().findViewById(R.id.details_directions_header);
		TextView directionsTextView = (TextView) getActivity().findViewById(R.id.details_directions);
		imageUrl = recipe.getString("image");
		name = recipe.getString("name");
		link = recipe.getString("link");
		ingredients = recipe.getJSONArray("ingredients");
		directions = recipe.getJSONArray("directions");
		// Nothing loads here, so the spinner is hidden and both headers are shown at once. The
		// directions header is hidden again below when there are no directions.
		progress.setVisibility(View.GONE);
		ingredientsHeaderTextView.setVisibility(View.VISIBLE);
		directionsHeaderTextView.setVisibility(View.VISIBLE);
		// An empty image link hides the image view. Otherwise Ion loads the image, showing the
		// placeholder while it loads and the error image if loading fails.
		if (!imageUrl.equals("")) {
			Ion.with(image).placeholder(R.drawable.placeholder).error(R.drawable.error).load(imageUrl);
		} else {
			image.setVisibility(View.GONE);
		}
		nameTextView.setText(name);
		linkTextView.setText(link);
		StringBuilder ingredientsBuilder = new StringBuilder();
		StringBuilder directionsBuilder = new StringBuilder();
		// The ingredients header stays visible even when there are no ingredients; only the
		// directions get this check.
		if (directions.length() == 0) {
			directionsHeaderTextView.setVisibility(View.GONE);
		}
		// The task fills the builders and shows their contents in the text views when it ends.
		RecipeDetailsTextTask textTask = new RecipeDetailsTextTask(this, ingredientsBuilder, directionsBuilder,
		                                                           ingredientsTextView, directionsTextView);
		// An empty Boolean array, which the task's doInBackground casts back to Boolean[].
		textTask.execute(new Boolean[0]);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The recipe from the arguments replaces whatever setRecipe stored, so a recreated
		// fragment shows the same recipe.
		if (getArguments() != null) {
			recipe = getArguments().getParcelable("recipe");
		}
		// The host must be a MainActivity. The drawer is locked and its indicator is turned off
		// while the details are shown.
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.setDrawerIndicatorEnabled(false);
		mainActivity.setDrawerLocked(true);
		// Needed so that the share, tags and delete items are added to the menu.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_details, menu);
		shareItem = menu.findItem(R.id.details_action_share);
		// These buffers are filled by the text task, which builds the menu again once it is done.
		String ingredientsString = ingredientsText.toString();
		String directionsString = directionsText.toString();
		// Before the task ends, both buffers are empty, so for name "Soup" and link "L" the share
		// text is "Soup\n\nL\n\n\n\n". Once the task ends and the menu is rebuilt, the lists fill
		// those gaps.
		String shareText = name + "\n\n" + link + "\n\n" + ingredientsString + "\n\n" + directionsString;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType(getString(R.string.plain_text));
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		shareItem.setIntent(shareIntent);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_details, container, false);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();
		// Delete asks for confirmation first. The dialog's listeners either do the deletion or
		// just close the dialog, and true is returned without calling super.
		if (itemId == R.id.details_action_delete) {
			new AlertDialog.Builder(getActivity())
					.setMessage(getString(R.string.confirm_delete))
					.setPositiveButton(getString(R.string.delete), new DeleteRecipeClickListener(this))
					.setNegativeButton(getString(android.R.string.cancel), new DialogCancelListener(this))
					.create()
					.show();
		} else {
			// Tags and home both fall through to the default handling below, and its return value
			// is what this method returns.
			if (itemId == R.id.details_action_tags) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				// The tags are passed as their JSON text, and the recipe itself is also handed to
				// the dialog.
				String tagString = recipe.getJSONArray("tags").toString();
				TagsDialogFragment tagsDialog = TagsDialogFragment.newInstance(tagString);
				tagsDialog.setRecipe(recipe);
				tagsDialog.show(fragmentManager, null);
			} else if (itemId == android.R.id.home) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				String tag = getString(R.string.main_fragment_backstack);
				// Pops the back stack up to and including the tagged entry
				fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Search is collapsed and hidden on this screen, and the keyboard is hidden if some view
		// has focus.
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		MenuItemCompat.collapseActionView(searchItem);
		searchItem.setVisible(false);
		searchView.clearFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
    public void onStart() {
	    super.onStart();
	    // Each start sends one screen-view hit under the details screen name.
	    RecipeStashApplication application = (RecipeStashApplication) getActivity().getApplication();
	    Tracker tracker = application.getTracker(AnalyticsTracker.APP_TRACKER);
	    tracker.setScreenName(getString(R.string.analytics_screen_details));
	    tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
