/*
 * Receives the result of a password reset request. A failure is only written to the verbose log,
 * and a success shows nothing to the user.
 */
package com.belraria.recipestash.android;

import android.util.Log;

import com.parse.ParseException;
import com.parse.RequestPasswordResetCallback;

class PasswordResetCallback implements RequestPasswordResetCallback {
	final PasswordResetClickListener resetClick;
	
	PasswordResetCallback(PasswordResetClickListener passwordResetClickListener) {
		this.resetClick = passwordResetClickListener;
	}
	
	@Override
	public void done(ParseException e) {
		if (e != null) {
			Log.v("INFO", e.toString());
		}
	}
}
