// Stand-in for the Google Analytics tracker: screen views are dropped, nothing is sent.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

  public void setScreenName(String screenName) {
  }

  public void send(Map<String, String> hit) {
  }
}
