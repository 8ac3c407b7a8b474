/*
 * Requests a Parse password reset, passing the text of the username input as the email argument.
 */
package com.belraria.recipestash.android;

import android.view.View;
import android.widget.EditText;

import com.parse.ParseUser;

class PasswordResetClickListener implements View.OnClickListener {
	final AuthFragment fragment;
	final EditText usernameInput;
	
	PasswordResetClickListener(AuthFragment authFragment, EditText username) {
		fragment = authFragment;
		usernameInput = username;
	}
	
	@Override
	public void onClick(View v) {
		ParseUser.requestPasswordResetInBackground(usernameInput.getText().toString(), new PasswordResetCallback(this));
	}
}
