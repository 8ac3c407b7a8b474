/*
 * Handles the retry button of the login-failure dialog. It replaces the container's fragment with
 * a new AuthFragment, with no back-stack entry.
 */
package com.belraria.recipestash.android;

import android.content.DialogInterface;

/**
 * Retry logging in
 */
class LoginRetryClickListener implements DialogInterface.OnClickListener {

  final LoginCallback2 callback;

  LoginRetryClickListener(LoginCallback2 callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    callback.fragmentManager.beginTransaction().replace(R.id.container, AuthFragment.newInstance()).commit();
  }
}
