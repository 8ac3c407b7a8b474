/*
 * Forwards a tap on a drawer row to NavigationDrawerFragment.selectItem. It passes only the row's
 * adapter position and ignores the view and the row id.
 */
package com.belraria.recipestash.android;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click listener for items in the Drawer
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {

  final NavigationDrawerFragment fragment;

  DrawerItemClickListener(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    fragment.selectItem(position);
  }
}
