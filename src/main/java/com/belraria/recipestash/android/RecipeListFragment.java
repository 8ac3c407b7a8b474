/*
 * Shows the signed-in user's recipes in a RecyclerView, optionally limited to one tag. onCreate
 * reads the tag and may reveal the ad view. onActivityCreated wires the floating add button,
 * scroll handling and taps on items. onResume reads the saved session token and either shows
 * AuthFragment or restores the session through LoginCallback2. That callback queries the recipes
 * and hands them to RecipesFindCallback, which sets recipes, adapter and the list's adapter. Until
 * that happens, adapter is null while the search box filters through it.
 */
package com.belraria.recipestash.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melnykov.fab.FloatingActionButton;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that displays a {@link android.support.v7.widget.RecyclerView} containing {@code
 * Recipes} for a {@code ParseUser}
 */
public class RecipeListFragment extends Fragment {

  private RecyclerView.LayoutManager layoutManager;
  RecyclerView recipeList;
  public RecipeAdapter adapter;
  /**
   * Tag taken from the arguments. It stays null for newInstance, and then LoginCallback2 adds no
   * tag condition to the query.
   */
  String tag;

  /**
   * Replaced by RecipesFindCallback with the query result, which may be null.
   */
  List recipes = new ArrayList();

  public static RecipeListFragment newInstance() {
    return new RecipeListFragment();
  }

  /**
   * The tag goes into the fragment arguments under "tag", which onCreate reads back.
   */
  public static RecipeListFragment newInstanceWithTag(String tag) {
    RecipeListFragment fragment = new RecipeListFragment();
    Bundle args = new Bundle();

    args.putString("tag", tag);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The list and button are looked up in the activity's view tree, not the fragment's own view.
    recipeList = (RecyclerView) getActivity().findViewById(R.id.recipe_list);
    FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
    // Ties the floating button to the list's scrolling.
    fab.attachToRecyclerView(recipeList);

    fab.setOnClickListener(new AddRecipeClickListener(this));
    recipeList.setOnScrollListener(new RecipeScrollListener(this));
    // Item taps are detected by RecipeTouchListener and passed to RecipeItemClickListener, which
    // opens the details for that position.
    recipeList.addOnItemTouchListener(new RecipeTouchListener(getActivity(), new RecipeItemClickListener(this)));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    if (getArguments() != null) tag = getArguments().getString("tag");

    boolean adsDisabled = ((RecipeStashApplication) getActivity().getApplication()).adsDisabled;
    // The ad view is looked up first because not every layout may contain R.id.main_adview. It is
    // only made visible when ads are enabled.
    if (!adsDisabled && getActivity().findViewById(R.id.main_adview) != null) {
      getActivity().findViewById(R.id.main_adview).setVisibility(View.VISIBLE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    ((MainActivity) getActivity()).getSupportActionBar().show();

    return inflater.inflate(R.layout.fragment_main, container, false);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);

    MenuItem item = menu.findItem(R.id.action_search);
    // The search item can be missing from the menu, so the SearchView is wired only when it is
    // present.
    if (item != null) {
      SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
      // IME_ACTION_DONE puts a Done action on the keyboard for the search field.
      searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
      searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    ((MainActivity) getActivity()).setDrawerIndicatorEnabled(true);
    ((MainActivity) getActivity()).setDrawerLocked(false);

    FragmentManager fm = getActivity().getSupportFragmentManager();
    SharedPreferences prefs = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    // A missing token reads as the default "", so a token never saved and one cleared by
    // LogoutClickListener lead to the same path.
    String token = prefs.getString(getString(R.string.session_token), "");

    if (token == null || token.isEmpty()) {
      fm.beginTransaction().replace(R.id.container, AuthFragment.newInstance()).commit();
    } else {
      // Session restore runs in the background. The recipe query and the adapter setup follow
      // later, from LoginCallback2.
      ParseUser.becomeInBackground(token, new LoginCallback2(this, fm, prefs));
    }

    // The list is fetched again on every resume and given a fresh vertical LinearLayoutManager.
    // setHasFixedSize lets the RecyclerView skip relayout when only the items change.
    recipeList = (RecyclerView) getActivity().findViewById(R.id.recipe_list);
    recipeList.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(getActivity());
    recipeList.setLayoutManager(layoutManager);
  }

  @Override
  public void onStart() {
    super.onStart();

    // Records a screen view with the app tracker each time the fragment starts.
    Tracker t = ((RecipeStashApplication) getActivity().getApplication()).getTracker(
        AnalyticsTracker.APP_TRACKER);
    t.setScreenName(getString(R.string.analytics_screen_main));
    t.send(new HitBuilders.ScreenViewBuilder().build());
  }
}
