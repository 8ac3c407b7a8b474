/*
 * Declares one callback that receives the integer id of a selected navigation item.
 */
package com.belraria.recipestash.android;

public interface NavigationListener {

  public void onNavigationItemSelected(int itemId);

}
