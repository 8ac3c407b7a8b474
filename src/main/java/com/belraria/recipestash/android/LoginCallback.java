/*
 * Finishes a username-and-password login. On success, it stores the session token in private
 * preferences and replaces the auth screen with the recipe list.
 */
package com.belraria.recipestash.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class LoginCallback implements LogInCallback {
	final LoginClickListener loginClick;
	
	LoginCallback(LoginClickListener loginClickListener) {
		this.loginClick = loginClickListener;
	}
	
	@Override
	public void done(ParseUser parseUser, ParseException e) {
		// A null user means the login failed. Nothing is stored, the screen stays as it is and the
		// reason is shown.
		if (parseUser != null) {
			SharedPreferences sharedPreferences = loginClick.fragment.getActivity().getSharedPreferences(loginClick.fragment.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Stored under the literal key "session_token", and apply writes the change in the
			// background.
			editor.putString("session_token", parseUser.getSessionToken()).apply();
			// commit schedules the replacement, which then runs on the main thread shortly after.
			loginClick.fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, RecipeListFragment.newInstance()).commit();
		} else {
			Toast.makeText(loginClick.fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
