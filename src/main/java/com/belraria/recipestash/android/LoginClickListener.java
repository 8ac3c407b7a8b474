/*
 * Starts a background Parse login with the text from the two inputs, and LoginCallback handles the
 * outcome.
 */
package com.belraria.recipestash.android;

import android.view.View;
import android.widget.EditText;

import com.parse.ParseUser;

class LoginClickListener implements View.OnClickListener {
	final AuthFragment fragment;
	final EditText usernameInput;
	final EditText passwordInput;
	
	LoginClickListener(AuthFragment authFragment, EditText username, EditText password) {
		fragment = authFragment;
		usernameInput = username;
		passwordInput = password;
	}
	
	@Override
	public void onClick(View view) {
		// The text is read at click time, so edits made after the listener was set still count.
		ParseUser.logInInBackground(usernameInput.getText().toString(), passwordInput.getText().toString(),
		                            new LoginCallback(this));
	}
}
