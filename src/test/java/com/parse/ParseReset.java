package com.parse;

/** Lets each test start the app anew: Parse keeps its set-up in statics, which outlive one test. */
public final class ParseReset {
  public static void reset() {
    Parse.destroy();
  }
}
