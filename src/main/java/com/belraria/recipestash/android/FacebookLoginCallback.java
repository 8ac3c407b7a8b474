/*
 * Handles the result of a Facebook login through Parse. On success, it saves the user's session
 * token in the app's private preferences and swaps the recipe list into the container.
 */
package com.belraria.recipestash.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class FacebookLoginCallback implements LogInCallback {
	final FacebookLoginClickListener facebookClick;
	
	FacebookLoginCallback(FacebookLoginClickListener facebookLoginClickListener) {
		this.facebookClick = facebookLoginClickListener;
	}
	
	@Override
	public void done(final ParseUser result, ParseException e) {
		// A null result means no user was logged in, and nothing is stored. A failure's reason is
		// shown.
		if (result != null) {
			SharedPreferences sharedPreferences = facebookClick.fragment.getActivity().getSharedPreferences(facebookClick.fragment.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// The key is the value of the session_token string resource, and apply writes the
			// change in the background.
			editor.putString(facebookClick.fragment.getString(R.string.session_token), result.getSessionToken()).apply();
			// Replacing the auth fragment in the container is what moves the user on to the recipe
			// list.
			facebookClick.fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, RecipeListFragment.newInstance()).commit();
		} else if (e != null) {
			Toast.makeText(facebookClick.fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
