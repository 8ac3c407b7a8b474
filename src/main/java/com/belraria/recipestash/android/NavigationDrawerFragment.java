package com.belraria.recipestash.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationListener callbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private View drawerView;

    private ListView drawerList;
    private boolean restored;

    private int selectedPosition = 0;
    private List tags = new ArrayList();
    private MergeAdapter adapter = new MergeAdapter();

    /**
     * Positions below navigation_drawer_item_count are fixed entries, and higher positions index
     * into the sorted tag list. For example, with a count of 1, position 3 opens a list filtered
     * by tags.get(2), once the tags are loaded. The callback runs first, so for a tag position the
     * container may be replaced twice.
     */
    void selectItem(int position) {
        selectedPosition = position;
        if (drawerList != null) {
            drawerList.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationItemSelected(position);
        }

        int fixedItemCount = getResources().getInteger(R.integer.navigation_drawer_item_count);
        int tagIndex = position - fixedItemCount;
        if (position > fixedItemCount - 1 && tagIndex < tags.size()) {
            RecipeListFragment newFragment =
                    RecipeListFragment.newInstanceWithTag((String) tags.get(tagIndex));
            ((MainActivity) getActivity()).setCurrentFragment(newFragment);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment).commit();
        }
    }

    private void restoreActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.app_name);
    }

    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Must be called once the activity's content view exists, because fragmentId is looked up
     * there. Until then, isDrawerOpen returns false.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        drawerToggle = new DrawerToggle(
                this,
                getActivity(),
                this.drawerLayout,
                R.drawable.ic_drawer,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // Defer code dependent on restoration of previous instance state.
        this.drawerLayout.post(new DrawerSyncRunnable(this));
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Flattens the "tags" array of every object into one sorted list, and duplicates across
     * objects are kept. A null list or objects without tags give an empty list, and unreadable
     * entries are skipped. drawerList is used unchecked, so onCreateView must have run.
     */
    public void loadTags(List recipes) {
        this.tags = new ArrayList();
        if (recipes != null) {
            for (int i = 0; i < recipes.size(); i++) {
                JSONArray tagsArray = ((ParseObject) recipes.get(i)).getJSONArray("tags");
                if (tagsArray != null && tagsArray.length() > 0) {
                    for (int j = 0; j < tagsArray.length(); j++) {
                        try {
                            this.tags.add(tagsArray.getString(j));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        Collections.sort(this.tags);
        DrawerAdapter recipesAdapter = new DrawerAdapter(getActivity(), new String[]{getString(R.string.recipes)});
        DrawerAdapter menuTags = new DrawerAdapter(getActivity(), (String[]) this.tags.toArray(new String[this.tags.size()]));

        adapter = new MergeAdapter();

        // With no tags, only the recipes entry is shown. Otherwise, tag positions start after the
        // recipes entries. The previous selection is re-checked in both cases.
        if (menuTags.getCount() > 0) {
            adapter.addAdapter(recipesAdapter);
            adapter.addAdapter(menuTags);
            drawerList.setAdapter(adapter);
            drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            drawerList.setItemChecked(selectedPosition, true);
        } else {
            drawerList.setAdapter(recipesAdapter);
            drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            drawerList.setItemChecked(selectedPosition, true);
        }
    }

    public void setDrawerIndicatorEnabled(boolean enabled) {
        drawerToggle.setDrawerIndicatorEnabled(enabled);
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    public void setDrawerLocked(boolean locked) {
        if (locked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    /**
     * Fails fast when the host activity cannot receive drawer selections.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            callbacks = (NavigationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationListener.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * selectItem runs here before onCreateView, setUp and loadTags, so its list, drawer and tag
     * steps are skipped and only the callback acts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            restored = true;
        }

        // Select either the default item (0) or the last selected item.
        selectItem(selectedPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.main, menu);
            restoreActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        drawerList =
                (ListView) inflater.inflate(
                        R.layout.fragment_navigation_drawer, container, false);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        return drawerList;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * This key must match the one read back in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

}
