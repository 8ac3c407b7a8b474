/*
 * Shows the preferences from the settings XML, hands the logout preference to a click listener
 * built with this activity, and records a screen view with the app's analytics tracker each time
 * the activity starts.
 */
package com.belraria.recipestash.android;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The settings activity
 */
public class SettingsActivity extends PreferenceActivity {

    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        this.addPreferencesFromResource(R.xml.settings);

        // Handle logout click
        Preference logoutPref = this.findPreference(getString(R.string.settings_key_logout));
        logoutPref.setOnPreferenceClickListener(new LogoutClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The application creates this tracker on the first request and hands back the cached one
        // after that.
        Tracker tracker = ((RecipeStashApplication) getApplication()).getTracker(
                AnalyticsTracker.APP_TRACKER);
        tracker.setScreenName(getString(R.string.analytics_screen_settings));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
