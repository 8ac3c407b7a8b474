/*
 * Logs the user out from the settings screen. It empties the stored session token, starts
 * MainActivity on a cleared activity stack and finishes the settings activity.
 */
package com.belraria.recipestash.android;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

/**
 * Log user out and return to the main screen
 */
class LogoutClickListener implements Preference.OnPreferenceClickListener {

  final SettingsActivity activity;

  LogoutClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    // Writing an empty token counts as logged out: RecipeListFragment.onResume treats an empty
    // token as no session and shows AuthFragment.
    activity.getSharedPreferences(
        activity.getString(R.string.preference_file_key),
        Context.MODE_PRIVATE
    ).edit().putString(activity.getString(R.string.session_token), "").apply();

    Intent intent = new Intent(activity.activity, MainActivity.class);
    // CLEAR_TOP removes activities above an existing MainActivity in the task, so Back cannot
    // return to the settings screen.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(intent);

    activity.finish();

    // Returning true marks the preference click as handled.
    return true;
  }
}
