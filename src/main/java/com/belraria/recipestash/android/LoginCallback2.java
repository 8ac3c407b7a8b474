package com.belraria.recipestash.android;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Arrays;

/**
 * Callback after logging in
 */
class LoginCallback2 implements LogInCallback {

  final RecipeListFragment fragment;
  final FragmentManager fragmentManager;
  final SharedPreferences preferences;

  LoginCallback2(
      RecipeListFragment fragment,
      FragmentManager fragmentManager,
      SharedPreferences preferences
  ) {
    this.fragment = fragment;
    this.fragmentManager = fragmentManager;
    this.preferences = preferences;
  }

  @Override
  public void done(ParseUser user, ParseException e) {
    // Same detached-fragment guard as DrawerToggle: a list that was replaced before its session came
    // back (a drawer pick swaps in a list, and a tag pick swaps again) has no activity to show it in.
    if (!fragment.isAdded()) return;
    // Only a pure failure or a pure success acts. Any other mix of user and exception leaves the
    // screen unchanged.
    if (e != null && user == null) {
      new AlertDialog.Builder(fragment.getActivity())
          .setMessage(R.string.problem_logging_in)
          .setPositiveButton(android.R.string.ok, new LoginRetryClickListener(this))
          .create()
          .show();
    } else if (user != null && e == null) {
      // The username is saved locally before the query, which matches recipes by the same
      // username.
      preferences.edit().putString("username", user.getUsername()).apply();

      ProgressBar progressBar = (ProgressBar) fragment.getActivity().findViewById(R.id.main_loading);
      TextView emptyText = (TextView) fragment.getActivity().findViewById(R.id.main_empty_text);

      ParseQuery query = new ParseQuery("Recipes");
      query.whereEqualTo("username", user.getUsername());
      // A list opened for a drawer tag keeps only the recipes whose tags hold that tag.
      if (fragment.tag != null) query.whereContainsAll("tags", Arrays.asList(fragment.tag));
      // Recipes load in the background. The callback gets the loading bar and empty-text view so
      // it can update them.
      query.findInBackground(new RecipesFindCallback(this, emptyText, progressBar));
    }
  }
}
