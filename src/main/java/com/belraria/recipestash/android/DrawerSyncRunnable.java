package com.belraria.recipestash.android;

/**
 * Calls drawerToggle.syncState() on the fragment when run, so drawerToggle must be set by then.
 */
class DrawerSyncRunnable implements Runnable {

  final NavigationDrawerFragment fragment;

  DrawerSyncRunnable(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.drawerToggle.syncState();
  }
}
