/*
 * Signs up a new Parse user from the two inputs. SignUpCallback2 then logs the same user in, and
 * SignUpLoginCallback stores the session and opens the recipe list.
 */
package com.belraria.recipestash.android;

import android.view.View;
import android.widget.EditText;

import com.parse.ParseUser;

class SignUpClickListener implements View.OnClickListener {
	final AuthFragment fragment;
	final EditText usernameInput;
	final EditText passwordInput;
	
	SignUpClickListener(AuthFragment authFragment, EditText username, EditText password) {
		fragment = authFragment;
		usernameInput = username;
		passwordInput = password;
	}
	
	@Override
	public void onClick(View v) {
		// A fresh user object is made on each click, holding only the username and password read
		// at that moment.
		ParseUser parseUser = new ParseUser();
		parseUser.setUsername(usernameInput.getText().toString());
		parseUser.setPassword(passwordInput.getText().toString());
		parseUser.signUpInBackground(new SignUpCallback2(this));
	}
}
