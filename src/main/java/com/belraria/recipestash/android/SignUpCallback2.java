package com.belraria.recipestash.android;

import android.util.Log;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

/**
 * Runs after sign-up. A failed sign-up shows its reason; otherwise the new user is logged in.
 */
class SignUpCallback2 implements SignUpCallback {
	final SignUpClickListener signUpClick;

	SignUpCallback2(SignUpClickListener signUpClickListener) {
		this.signUpClick = signUpClickListener;
	}
	
	@Override
	public void done(ParseException e) {
		if (e != null) {
			Log.v("INFO", e.toString());
			Toast.makeText(signUpClick.fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		// The fields are read again here, so this login uses whatever they hold when sign-up
		// finishes.
		ParseUser.logInInBackground(signUpClick.usernameInput.getText().toString(), signUpClick.passwordInput.getText().toString(),
				new SignUpLoginCallback(this));
	}
}
