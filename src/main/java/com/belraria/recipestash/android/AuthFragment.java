/*
 * Shows the login screen and gives each button to a listener class for login, sign-up, password
 * reset or Facebook login. Each listener holds this fragment and the inputs it needs. The view
 * gets a random background image and a custom logo font. Each time the screen starts, it is
 * reported to analytics. When it stops, the translucent status and navigation flags are cleared
 * from the window on devices whose platform enables translucent decor.
 */
package com.belraria.recipestash.android;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AuthFragment extends Fragment {
	private MainActivity activity = (MainActivity) getActivity();

	public static AuthFragment newInstance() {
		return new AuthFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EditText usernameInput = (EditText) getActivity().findViewById(R.id.login_username_input);
		EditText passwordInput = (EditText) getActivity().findViewById(R.id.login_password_input);
		Button loginButton = (Button) getActivity().findViewById(R.id.parse_login_button);
		Button signupButton = (Button) getActivity().findViewById(R.id.parse_signup_button);
		Button helpButton = (Button) getActivity().findViewById(R.id.parse_login_help);
		Button facebookButton = (Button) getActivity().findViewById(R.id.facebook_login);
		// The input underlines are tinted with the platform's dark-theme primary text color.
		int color = getResources().getColor(android.R.color.primary_text_dark);
		usernameInput.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		passwordInput.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		// The listeners get the EditText views themselves, so they read whatever text is present
		// at click time.
		loginButton.setOnClickListener(new LoginClickListener(this, usernameInput, passwordInput));
		signupButton.setOnClickListener(new SignUpClickListener(this, usernameInput, passwordInput));
		helpButton.setOnClickListener(new PasswordResetClickListener(this, usernameInput));
		facebookButton.setOnClickListener(new FacebookLoginClickListener(this));
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null &&
		    networkInfo.isConnected()
				) {
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View fragmentView = inflater.inflate(R.layout.fragment_auth, container, false);
		// The inflated view's context is the host activity, which is cast to MainActivity here.
		activity = (MainActivity) fragmentView.getContext();
		ImageView background = (ImageView) fragmentView.findViewById(R.id.login_background);
		TextView logo = (TextView) fragmentView.findViewById(R.id.logo);
		logo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Exo-Thin.ttf"));
		int[] images = new int[] {R.drawable.food1, R.drawable.food2, R.drawable.food3, R.drawable.food4};
		// Math.random() returns a value in [0, 1), so index is 0 to 3. For example, 0.6 gives 2.4,
		// which truncates to 2 and picks food3.
		int index = (int) (Math.random() * images.length);
		background.setImageResource(images[index]);
		return fragmentView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		RecipeStashApplication application = (RecipeStashApplication) getActivity().getApplication();
		// Each start sends one screen-view hit under the auth screen name.
		Tracker tracker = application.getTracker(AnalyticsTracker.APP_TRACKER);
		tracker.setScreenName(getString(R.string.analytics_screen_auth));
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onStop(){
		super.onStop();
		Window window = getActivity().getWindow();
		// getIdentifier returns 0 when the platform has no such resource. The id check keeps
		// getBoolean from being called with 0, which would throw.
		int id = getResources().getIdentifier("config_enableTranslucentDecor", "bool", "android");
		boolean hasTranslucentDecor = id != 0 && getResources().getBoolean(id);
		if (hasTranslucentDecor) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
