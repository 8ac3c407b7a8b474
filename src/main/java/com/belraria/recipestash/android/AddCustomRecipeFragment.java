/*
 * Lets the user write a recipe by hand and save it as a Parse "Recipes" object. Ingredient rows
 * are inflated one at a time, and each row gets a fresh id from a shared counter. Those ids are
 * kept in ingredientViewIds so that the save action can find every row again and read its text.
 * The form is wired in onActivityCreated, so the inputs and ingredientViewIds exist only after
 * that call. Saving needs a non-empty name, queues the object with saveEventually and then leaves
 * the screen.
 */
package com.belraria.recipestash.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public class AddCustomRecipeFragment extends Fragment {
	/**
	 * Shared by all instances and threads. It starts at 1, so the first id handed out is 1.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger(1);
	private EditText nameInput;
	EditText imageLinkInput;
	private EditText linkInput;
	private EditText directionsInput;
	/**
	 * Ids of the ingredient rows, in the order they were added. This is replaced with a new empty
	 * list in onActivityCreated.
	 */
	List<Integer> ingredientViewIds;

	/**
	 * Inflates an ingredient row without attaching it, so the caller must add it to parent. The
	 * watcher on the row's input is given this fragment, the row's position and the container.
	 */
	View addIngredientRow(ViewGroup parent) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View ingredientRow = inflater.inflate(R.layout.add_custom_ingredient, parent, false);
		int nextId = nextViewId();
		ingredientViewIds.add(nextId);
		// Counted after the add, so the first row gets position 1 and the second gets 2.
		int position = ingredientViewIds.size();
		// The id lets onOptionsItemSelected find this row again later through the activity's view
		// tree.
		ingredientRow.setId(nextId);
		EditText ingredientInput = (EditText) ingredientRow.findViewById(R.id.aci_ingredient);
		ingredientInput.addTextChangedListener(new IngredientRowWatcher(this, position, parent));
		return ingredientRow;
	}
	
    public AddCustomRecipeFragment() {
    }
    
    public static AddCustomRecipeFragment newInstance() {
	    return new AddCustomRecipeFragment();
    }

	// Hands out the next view id, wrapping back to 1 once it passes 0x00ffffff.
	public static int nextViewId() {
		// Compare-and-set loop: if another thread moves the counter between the get and the set,
		// the set fails and the loop reads the counter again. The method returns the value it
		// read, not the value it stored. With the counter at 0x00ffffff, the call returns
		// 0x00ffffff and leaves 1 behind, so the next call returns 1.
		while(true) {
			int next = AddCustomRecipeFragment.idCounter.get();
			int result = (next + 1) > 0x00ffffff ? 1 : next + 1;
			if (AddCustomRecipeFragment.idCounter.compareAndSet(next, result)) {
				return next;
			}
		}
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
	    // A new list is made each time, so ids from an earlier view are dropped before the first
	    // row is added.
	    ingredientViewIds = new ArrayList<Integer>();
	    // These lookups go through the activity, which works because the fragment's view is
	    // already in the activity's hierarchy at this point.
	    ImageView imageView = (ImageView) getActivity().findViewById(R.id.acr_image);
	    nameInput = (EditText) getActivity().findViewById(R.id.acr_name);
	    linkInput = (EditText) getActivity().findViewById(R.id.acr_link);
	    imageLinkInput = (EditText) getActivity().findViewById(R.id.acr_image_link);
	    directionsInput = (EditText) getActivity().findViewById(R.id.acr_directions);
		
	    RelativeLayout ingredientsContainer = (RelativeLayout) getActivity().findViewById(R.id.acr_ingredients);
	    // The form starts with one ingredient row, which must be added to the container by hand.
	    View firstIngredientRow = addIngredientRow(ingredientsContainer);
	    ingredientsContainer.addView(firstIngredientRow);
	    
	    // The focus listener is given this fragment and the image view.
	    imageLinkInput.setOnFocusChangeListener(new ImageUrlFocusListener(this, imageView));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's menu callbacks are not invoked, and the save item is
        // never added.
        setHasOptionsMenu(true);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_recipe, menu);
	    super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
		MainActivity mainActivity = (MainActivity) getActivity();
	    mainActivity.getDrawerToggle().isDrawerIndicatorEnabled();
        return inflater.inflate(R.layout.fragment_add_custom_recipe, container, false);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();
		if (itemId == R.id.action_save) {
			// The name is the only required field. When it is empty, a toast is shown and the form
			// stays open with nothing saved.
			if (nameInput.getText().toString().isEmpty()) {
				Toast.makeText(getActivity(), getString(R.string.invalid_recipe), Toast.LENGTH_SHORT).show();
			} else {
				JSONArray recipeIngredients = new JSONArray();
				// Each row is found by its stored id, and rows with empty text are left out. For
				// example, rows holding "flour", "" and "salt" give ["flour","salt"].
				for (int i=0; i < ingredientViewIds.size(); i++) {
					int ingredientId = ingredientViewIds.get(i);
					View ingredientRow = getActivity().findViewById(ingredientId);
					EditText input = (EditText) ingredientRow.findViewById(R.id.aci_ingredient);
					String ingredient = input.getText().toString();
					if (!ingredient.isEmpty()) {
						recipeIngredients.put(ingredient);
					}
				}
				JSONArray recipeDirections = new JSONArray();
				// One direction per line, with blank lines dropped, so "Mix\n\nBake" gives
				// ["Mix","Bake"].
				String[] directions = directionsInput.getText().toString().split("\n");
				for (String direction : directions) {
					if (!direction.isEmpty()) {
						recipeDirections.put(direction);
					}
				}
				// The image and link are stored exactly as typed, even when they are empty.
				ParseObject recipeObject = new ParseObject("Recipes");
				recipeObject.put("name", nameInput.getText().toString());
				recipeObject.put("image", imageLinkInput.getText().toString());
				recipeObject.put("link", linkInput.getText().toString());
				recipeObject.put("ingredients", recipeIngredients);
				recipeObject.put("directions", recipeDirections);
				// Owner and an empty tags list, as AddRecipeActivity.parseRecipe gives a shared recipe.
				recipeObject.put("username", getActivity().getSharedPreferences(getString(R.string.preference_file_key),
				                                                                Context.MODE_PRIVATE).getString("username", ""));
				recipeObject.put("tags", new JSONArray());
				// saveEventually queues the save so it can finish later, even without a
				// connection. The screen is left at once, without waiting for the save.
				recipeObject.saveEventually();
				Toast.makeText(getActivity(), getString(R.string.saving), Toast.LENGTH_SHORT).show();
				getActivity().onBackPressed();
			}
		} else {
			// Any other item goes to the default handling, and its return value is passed on.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The search item from the activity's menu is collapsed and hidden while this form is
		// shown.
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		MenuItemCompat.collapseActionView(searchItem);
		searchItem.setVisible(false);
		searchView.clearFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is hidden only when some view has focus, because that view's window
		// token is needed to hide it.
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
