/*
 * Runs the sign-in screen. Three of the four buttons first check the e-mail field on the device
 * and then pass the request to the application's authentication service; the sign-up button only
 * opens the signup screen. The answers come back as broadcasts to two receivers, which are
 * registered in onCreate and unregistered in onDestroy. A successful sign-in answer opens
 * SlidingMenu and closes this screen; any other answer shows text in the message view, which is
 * cleared before each request and hidden while it is empty.
 */
package com.zenmelio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.model.APIResponses;
import com.zenmelio.utils.Misc;
import com.zenmelio.utils.NotificationConstants;
import com.zenmelio.utils.Utilities;

import signin.FacebookSignIn;

/**
 * Sign-in screen: e-mail and password, Facebook, forgot password and sign up. A good sign-in leaves
 * the token and profile stored, and goes on as VerifyOAuthToken does for a stored token.
 */
public class Login extends Activity {

	private EditText _emailEditText;
	private EditText _passwordEditText;
	private TextView _messageTextView;
	/**
	 * Both receivers are kept in fields so that onDestroy unregisters the same objects that
	 * onCreate registered.
	 */
	private BroadcastReceiver _oAuthResponseToken;
	private BroadcastReceiver _forgotPasswordToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		_emailEditText = (EditText) findViewById(R.id.LoginEmail);
		_passwordEditText = (EditText) findViewById(R.id.LoginPassword);
		_messageTextView = (TextView) findViewById(R.id.LoginMessageTextView);

		// Set when a refused token (HTTP 401) sent the user back here.
		ShowMessage(getIntent().getStringExtra(Misc.LoginErrorMessage));

		// On success the activity finishes after starting SlidingMenu, so Back does not return
		// here. On failure the text is chosen by ResponseMessage, falling back to LoginFailed.
		_oAuthResponseToken = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				APIResponses.RequestTokenResponse response = intent
						.getParcelableExtra(NotificationConstants.OAUTH_RESPONSE_MESSAGE);
				if (response.Success()) {
					// The token and profile are stored; the rest is what VerifyOAuthToken does
					// with a good token.
					((ApplicationController) getApplication()).RemoveIdentity();
					((ApplicationController) getApplication()).ChatService()
							.Initialize(((ApplicationController) getApplication()).Identity());
					startActivity(new Intent(Login.this, SlidingMenu.class));
					finish();
				} else
					ShowMessage(ResponseMessage(response, R.string.LoginFailed));
			}
		};
		// Registered in onCreate and released only in onDestroy, so an answer is still handled
		// while the activity is paused.
		Utilities.registerForResponse(_oAuthResponseToken, NotificationConstants.OAUTH_RESPONSE_MESSAGE);

		_forgotPasswordToken = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				APIResponses.APIResponse response = intent
						.getParcelableExtra(NotificationConstants.SEND_FORGOT_PASSWORD_MESSAGE);
				// Both outcomes go through ResponseMessage and differ only in the fallback text;
				// for example, a success with an empty Message and an empty Error shows
				// ForgotPasswordSent.
				ShowMessage(ResponseMessage(response, response.Success() ? R.string.ForgotPasswordSent : R.string.ThereWasAProblem));
			}
		};
		Utilities.registerForResponse(_forgotPasswordToken, NotificationConstants.SEND_FORGOT_PASSWORD_MESSAGE);

		findViewById(R.id.LoginButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The e-mail is trimmed but the password is not, so spaces typed in a password are
				// sent as they are.
				String email = _emailEditText.getText().toString().trim();
				String password = _passwordEditText.getText().toString();
				if (IsValid(email, true, password)) {
					// Clears the previous error so that it does not stay on screen while the new
					// request is pending.
					ShowMessage(null);
					((ApplicationController) getApplication()).AuthenticationService().Authenticate(email, password);
				}
			}
		});

		findViewById(R.id.LoginFacebookButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = _emailEditText.getText().toString().trim();
				if (IsValid(email, false, null)) {
					ShowMessage(null);
					// The Facebook token and user id come from FacebookSignIn. The third argument
					// of FacebookAuthenticate is always null here.
					FacebookSignIn facebook = FacebookSignIn.SignIn(email);
					((ApplicationController) getApplication()).AuthenticationService()
							.FacebookAuthenticate(facebook.Token(), facebook.UserId(), null);
				}
			}
		});

		findViewById(R.id.LoginForgotPasswordButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = _emailEditText.getText().toString().trim();
				if (IsValid(email, false, null)) {
					ShowMessage(null);
					((ApplicationController) getApplication()).AuthenticationService().ForgotPassword(email);
				}
			}
		});

		findViewById(R.id.LoginSignUpButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Full signup; its "sign out" opens a new Login.
				startActivity(new Intent(Login.this, CreateProfile2.class));
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Without a stored token VerifyOAuthToken never ran, so the global receivers are installed
		// here.
		VerifyOAuthToken.RegisterTokens(this);

		((ApplicationController) getApplication()).setCurrentActivityType(getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		((ApplicationController) getApplication()).setCurrentActivityType(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver registered in onCreate is unregistered here, once.
		Utilities.unregisterForResponse(_oAuthResponseToken);
		Utilities.unregisterForResponse(_forgotPasswordToken);
	}

	/**
	 * All errors go into one toast, as the signup form does.
	 */
	private boolean IsValid(String email, boolean checkPassword, String password) {
		// Each failed check adds its message followed by a blank line, and the final trim drops
		// the trailing one. For example, an empty e-mail and an empty password give two messages
		// separated by one blank line. When checkPassword is false, password is never read, so
		// callers pass null.
		StringBuilder sb = new StringBuilder();
		// An empty e-mail stops the check before the regex runs.
		if (TextUtils.isEmpty(email) || !Misc.IsEmailRegex(email))
			sb.append(getString(R.string.Step1EmailRequired) + "\n\n");
		if (checkPassword && TextUtils.isEmpty(password))
			sb.append(getString(R.string.LoginPasswordRequired) + "\n\n");

		if (sb.length() > 0) {
			Toast.makeText(this, sb.toString().trim(), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private String ResponseMessage(APIResponses.APIResponse response, int fallback) {
		// Priority is the server Message, then the server Error, then the fallback string
		// resource.
		if (!TextUtils.isEmpty(response.Message()))
			return response.Message();
		if (!TextUtils.isEmpty(response.Error()))
			return response.Error();
		return getString(fallback);
	}

	private void ShowMessage(String message) {
		_messageTextView.setText(message);
		// GONE rather than INVISIBLE, so a null or empty message also frees the space the view
		// takes.
		_messageTextView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}
}
