/*
 * Starts a Parse Facebook login that asks only for the public profile. It passes itself to the
 * callback so the callback can reach the fragment.
 */
package com.belraria.recipestash.android;

import android.view.View;

import com.parse.ParseFacebookUtils;

import java.util.ArrayList;
import java.util.List;

class FacebookLoginClickListener implements View.OnClickListener {
	final AuthFragment fragment;
	
	FacebookLoginClickListener(AuthFragment authFragment) {
		this.fragment = authFragment;
	}
	
	@Override
	public void onClick(View view) {
		List<String> permissions = new ArrayList<String>();
		permissions.add("public_profile");
		ParseFacebookUtils.logInWithReadPermissionsInBackground(fragment.getActivity(), permissions, new FacebookLoginCallback(this));
	}
}
