// Stand-in for Parse's Facebook sign-in, a service that cannot be had here: it never signs anyone
// in, and answers each log-in with no user and a ParseException.
package com.parse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Collection;

public final class ParseFacebookUtils {

  public static void initialize(Context context) {
  }

  public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  public static void logInWithReadPermissionsInBackground(Activity activity, Collection<String> permissions,
                                                          LogInCallback callback) {
    callback.done(null, new ParseException(ParseException.OTHER_CAUSE, "Facebook sign-in is not available"));
  }
}
