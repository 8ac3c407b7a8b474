/*
 * Handles the login that follows a sign-up. On success, it stores the session token in private
 * preferences and replaces the auth screen with the recipe list, just as LoginCallback does.
 */
package com.belraria.recipestash.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class SignUpLoginCallback implements LogInCallback {
	final SignUpCallback2 signUpCallback;
	
	SignUpLoginCallback(SignUpCallback2 signUpCallback2) {
		this.signUpCallback = signUpCallback2;
	}
	
	@Override
	public void done(ParseUser parseUser, ParseException e) {
		// A null user means the login failed: nothing is stored and the reason is shown.
		if (parseUser != null) {
			SharedPreferences sharedPreferences = signUpCallback.signUpClick.fragment.getActivity().getSharedPreferences(signUpCallback.signUpClick.fragment.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Uses the same literal key as LoginCallback, and apply writes the change in the
			// background.
			editor.putString("session_token", parseUser.getSessionToken()).apply();
			// Replacing the container's fragment moves the user from the auth screen on to the
			// recipe list.
			signUpCallback.signUpClick.fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, RecipeListFragment.newInstance()).commit();
		} else {
			Toast.makeText(signUpCallback.signUpClick.fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
