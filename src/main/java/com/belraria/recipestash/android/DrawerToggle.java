/*
 * Extends the action-bar drawer toggle so that opening or closing the drawer also asks the hosting
 * activity to rebuild its options menu. The toggle keeps the NavigationDrawerFragment it belongs
 * to, and the fragment decides whether that refresh is possible.
 */
package com.belraria.recipestash.android;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer button change toggle
 */
class DrawerToggle extends ActionBarDrawerToggle {

  final NavigationDrawerFragment fragment;

  DrawerToggle(
      NavigationDrawerFragment fragment,
      Activity activity,
      DrawerLayout drawerLayout,
      int drawerImageRes,
      int openDrawerContentDescRes,
      int closeDrawerContentDescRes
  ) {
    super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
    this.fragment = fragment;
  }

  @Override
  public void onDrawerOpened(View drawerView) {
    super.onDrawerOpened(drawerView);
    // A fragment that is not added has no activity, and getActivity() would return null, so the
    // menu refresh is skipped. The superclass handling has already run.
    if (!fragment.isAdded()) return;

    fragment.getActivity().supportInvalidateOptionsMenu();
  }

  @Override
  public void onDrawerClosed(View drawerView) {
    super.onDrawerClosed(drawerView);
    if (!fragment.isAdded()) return;

    fragment.getActivity().supportInvalidateOptionsMenu();
  }
}
