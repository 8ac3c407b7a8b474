package com.belraria.recipestash.android;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParseCrashReporting;
import com.parse.ParseFacebookUtils;

import java.util.HashMap;

/**
 * That main application for the recipe stash android app
 */
public class RecipeStashApplication extends Application {

    /**
     * Determines whether or not to disable ads
     */
    public boolean adsDisabled = false;

    /**
     * Used to track app analytics.
     */
    HashMap<AnalyticsTracker, Tracker> trackers =
            new HashMap<AnalyticsTracker, Tracker>();

    /**
     * Gets a instance of google anlytics tracker
     *
     * @param trackerId Identifier of the tracker
     * @return The google analytics tracker
     */
    synchronized Tracker getTracker(AnalyticsTracker trackerId) {
        // Trackers are created lazily and cached per id, and synchronized keeps two callers from
        // building the same one twice. Only APP_TRACKER is built, so any other id returns null.
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            if (trackerId == AnalyticsTracker.APP_TRACKER) {
                Tracker tracker = analytics.newTracker(R.xml.app_tracker);
                trackers.put(trackerId, tracker);
            }
        }

        return trackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        // The local datastore and crash reporting are enabled before Parse.initialize, and
        // ParseFacebookUtils is initialized after it, so this order must be kept.
        super.onCreate();
        Parse.enableLocalDatastore(this);
        ParseCrashReporting.enable(this);
        Parse.initialize(this,
                getString(R.string.parse_app_id),
                getString(R.string.parse_client_id));
        ParseFacebookUtils.initialize(this);
        FacebookSdk.sdkInitialize(this);
    }
}
