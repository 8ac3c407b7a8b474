// Stand-in for Parse crash reporting, which no package registry serves: enabling it does nothing.
package com.parse;

import android.content.Context;

public final class ParseCrashReporting {

  public static void enable(Context context) {
  }
}
