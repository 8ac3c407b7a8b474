package com.belraria.recipestash.android;

/**
 * Analytics tracker enum
 */
public enum AnalyticsTracker {

  /**
   * Tracker used only in this app.
   */
  APP_TRACKER
}
