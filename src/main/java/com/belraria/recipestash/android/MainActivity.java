/*
 * Hosts the main screen: a toolbar, a banner ad, a navigation drawer and a content container that
 * shows either the recipe list or the sign-in screen. A session token in the private preference
 * file decides which content appears at creation and whether drawer selections swap in a new
 * recipe list. The drawer fragment reaches this activity through the NavigationListener callback.
 * Public methods let callers set the current list, pass tags to the drawer, toggle its indicator
 * and lock or unlock it.
 */
package com.belraria.recipestash.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationListener {
    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment navigationDrawer;

    /**
     * Used to store the last screen title.
     */
    private CharSequence title;

    /**
     * The current Parse user
     */
    public ParseUser currentUser;

    /**
     * The mobile ad view
     */
    private AdView adView;

    /**
     * Current selected fragment
     */
    private RecipeListFragment currentFragment;

    /**
     * A fresh RecipeListFragment is swapped in only when the preference file holds a session token,
     * as sign-in stores it; otherwise the selection is ignored here.
     */
    @Override
    public void onNavigationItemSelected(int position) {
        SharedPreferences sharedPref = this.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // With no stored token the lookup returns the empty default, so selections are ignored
        // while signed out.
        if (!sharedPref.getString(getString(R.string.session_token), "").isEmpty()) {
            currentFragment = RecipeListFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commit();
        }
    }

    public void setCurrentFragment(RecipeListFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Forwards the raw list to the drawer, which pulls the tag strings out of each ParseObject;
     * navigationDrawer is only set once onCreate has run.
     */
    public void setDrawerTags(List objects) {
        navigationDrawer.loadTags(objects);
    }

    /**
     * The drawer is found only after the superclass has brought back the fragments that call these
     * two, so they do nothing until then.
     */
    public void setDrawerIndicatorEnabled(boolean enabled) {
        if (navigationDrawer != null) {
            navigationDrawer.setDrawerIndicatorEnabled(enabled);
        }
    }

    public void setDrawerLocked(boolean locked) {
        if (navigationDrawer != null) {
            navigationDrawer.setDrawerLocked(locked);
        }
    }

    /**
     * Needs onCreate to have found the drawer and setUp to have built its toggle, since neither is
     * checked here.
     */
    public ActionBarDrawerToggle getDrawerToggle() {
        return navigationDrawer.drawerToggle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to ParseFacebookUtils so that a Facebook sign-in started from this
        // activity can complete.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_actionbar);
        setSupportActionBar(toolbar);

        // The ad view is looked up and loaded only when the application has not disabled ads;
        // otherwise adView stays null, and onDestroy guards against that.
        if (!((RecipeStashApplication) getApplication()).adsDisabled) {
            adView = (AdView) findViewById(R.id.main_adview);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        SharedPreferences sharedPref = this.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        String sessionToken = sharedPref.getString(getString(R.string.session_token), "");
        // A stored token shows the recipe list and a missing one shows AuthFragment. The first
        // transaction uses commitAllowingStateLoss, so it goes through even if state has already
        // been saved.
        if (sessionToken != null && !sessionToken.isEmpty()) {
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.container, RecipeListFragment.newInstance())
                    .commitAllowingStateLoss();
        } else {
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.container, AuthFragment.newInstance())
                    .commit();
        }

        // The drawer fragment is declared in the layout, so it exists once setContentView has run;
        // setUp then needs the DrawerLayout from the same layout.
        navigationDrawer =
                (NavigationDrawerFragment) fragmentManager
                        .findFragmentById(R.id.navigation_drawer);
        title = getTitle();

        // Set up the drawer.
        navigationDrawer.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false, when the drawer is open or not yet found, tells the framework not to
        // show this menu.
        if (navigationDrawer != null && !navigationDrawer.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.main, menu);
            super.onCreateOptionsMenu(menu);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // adView is only set when ads were enabled at creation.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean showActionMenu;
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Settings consumes the click and returns true; every other item, about included, falls
        // through to the superclass, whose answer is returned.
        if (id == R.id.action_settings) {
            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            startActivity(settingsIntent);
            showActionMenu = true;
        } else {
            if (id == R.id.action_about) {
                TextView textView = new TextView(this);
                SpannableString message = new SpannableString(getString(R.string.about_message));
                Linkify.addLinks(message, Linkify.WEB_URLS);
                textView.setText(message);
                textView.setLinksClickable(true);

                AlertDialog aboutDialog =
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.action_about)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, new DismissClickListener(this))
                                .show();
                // The dialog's message TextView exists only after show(), and setting
                // LinkMovementMethod on it makes the linkified web URLs clickable.
                TextView aboutMessage = (TextView) aboutDialog.findViewById(android.R.id.message);
                aboutMessage.setMovementMethod(LinkMovementMethod.getInstance());
            }
            showActionMenu = super.onOptionsItemSelected(item);
        }

        return showActionMenu;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Caches the signed-in Parse user each time the activity starts; it is null when nobody is
        // signed in.
        currentUser = ParseUser.getCurrentUser();
        if (currentUser != null) {
        }

    }

}
