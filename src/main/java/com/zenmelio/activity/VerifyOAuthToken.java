/*
 * Checks the stored OAuth token each time this screen resumes and then routes the user onward. On
 * resume it first registers the application-wide error receivers, then reads a push-notification
 * type from the launching intent and prepares a matching follow-up intent. It then asks the
 * authentication service to verify the active token. The broadcast callback either reinitialises
 * chat and opens the prepared intent (or SlidingMenu), or clears the identity and opens Login. The
 * newIntent field is the state shared between onResume and that callback.
 */
package com.zenmelio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.model.ProfilePushNotificationInfo.PushNotificationType;

public class VerifyOAuthToken extends Activity {

	/**
	 * Filled by the switch in onResume and read later in the verification callback; while it is
	 * null the callback falls back to SlidingMenu.
	 */
	private Intent newIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_oauth_token);
	}

	private String _oAuthToken;

	@Override
	protected void onResume() {
		super.onResume();

		// Runs before the verification request below, so the application-wide receivers are
		// already in place when the request is sent.
		RegisterTokens(this);

		((ApplicationController) getApplication())
				.setCurrentActivityType(getClass().getName());

		// A missing extra yields -1, which matches no case and leaves newIntent as it is; removing
		// the extra stops a later resume of this same intent from rerouting again.
		int pushNotifiationType = getIntent().getIntExtra("PNT", -1);
		getIntent().removeExtra("PNT");
		switch (pushNotifiationType) {
		case PushNotificationType.Message:
			// A message received:
			newIntent = new Intent(this, Conversation.class);
			// The conversation and profile ids are copied straight from the push intent, and the
			// flag tells Conversation it was opened from a notification.
			newIntent.putExtra("ConversationId", getIntent()
					.getStringExtra("ConversationId"));
			newIntent.putExtra("ProfileId",
					getIntent().getStringExtra("ProfileId"));
			newIntent.putExtra("FromPushNotification", true);
			break;
		case PushNotificationType.AvailableForCoffee:
			newIntent = new Intent(this, ProfileActivity.class);
			newIntent.putExtra("ProfileId",
					getIntent().getStringExtra("ProfileId"));
			break;
		case PushNotificationType.Blink:
			// A new winks:
			newIntent = new Intent(this, SlidingMenu.class);
			newIntent.putExtra("ProfileId",
					getIntent().getStringExtra("ProfileId"));
			newIntent.putExtra("ShowWinksFragment", true);
			break;
		default:
			break;
		}

		// The token is read again on every resume, so verification always uses the account that is
		// active at that moment.
		_oAuthToken = ((ApplicationController) getApplication())
				.AuthenticationService().GetActiveAccountToken();
		((ApplicationController) getApplication())
				.AuthenticationService().VerifyOAuthToken(_oAuthToken, new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						// A broadcast without this extra defaults to false and is handled as a
						// failed verification.
						boolean response = intent.getBooleanExtra(
								"com.zenmelio.VerifyOAuthToken", false);
						// The stored identity is removed before Identity() is read for chat
						// initialisation; keep that order if you change this block.
						if (response) {
							
							((ApplicationController) getApplication()).RemoveIdentity();
							((ApplicationController) getApplication()).ChatService()
							.Initialize(((ApplicationController) getApplication()).Identity());
							
							if (newIntent != null)
								startActivity(newIntent);
							else
								startActivity(new Intent(VerifyOAuthToken.this,
										SlidingMenu.class));
						} else {
							// ForcedLogOut only clears the identity, so the navigation to Login
							// has to happen here.
							ForcedLogOut();
							startActivity(new Intent(VerifyOAuthToken.this,
									Login.class));
						}
					}
				});
	}

	/**
	 * Each receiver is set only while the application holds none, so later resumes keep the first
	 * set. Those receivers start activities from the activity that registered them.
	 */
	static void RegisterTokens(final Activity activity) {
		ApplicationController application = (ApplicationController) activity
				.getApplication();
		if (application.UnauthorizedToken() == null) {
			application.setUnauthorizedToken(new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// Clears the identity and sends the server's "Message" extra to Login as
					// LoginErrorMessage, then finishes the activity that registered this receiver.
					application.RemoveIdentity();
					Intent startActivity = new Intent(activity,
							Login.class);

					startActivity.putExtra("LoginErrorMessage",
							intent.getStringExtra("Message"));

					activity.startActivity(startActivity);
					activity.finish();
				}
			});
		}
		if (application.NeedsToUpdateAppToken() == null) {
			application.setNeedsToUpdateAppToken(new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					Intent startActivity = new Intent(activity,
							NeedsToUpdateApp.class);
					activity.startActivity(startActivity);
				}
			});
		}
		if (application.ConnectionErrorMessageToken() == null) {
			application.setConnectionErrorMessageToken(new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// Uses the application context for the toast and positions it at the top
					// centre, 80 pixels down.
					Toast t = Toast.makeText(ApplicationController
							.getAppContext(), activity.getString(R.string.NetworkError),
							Toast.LENGTH_SHORT);
					t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 80);
					t.show();
				}
			});
		}

		if (application.ConnectionErrorAuthMessageToken() == null) {
			application
					.setConnectionErrorAuthMessageToken(new BroadcastReceiver() {

						@Override
						public void onReceive(Context context, Intent intent) {
							Intent startActivity = new Intent(
									activity,
									ConnectionError.class);

							activity.startActivity(startActivity);
						}
					});
		}

		if (application.NoInternetConnectionToken() == null) {
			application.setNoInternetConnectionToken(new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// The message falls back in two steps: an empty or missing text becomes
					// NoInternetConnection, and the exact text "Request timed out" is replaced by
					// the TimeOut string.
					String errorMessage = intent
							.getStringExtra("Message");
					if (TextUtils.isEmpty(errorMessage))
						errorMessage = activity.getString(R.string.NoInternetConnection);
					if (errorMessage.equals("Request timed out"))
						errorMessage = activity.getString(R.string.TimeOut);
					// With ChangeView set, the full ConnectionError screen is opened and receives
					// the chosen message as "Error"; otherwise only a toast is shown.
					if (intent.getBooleanExtra("ChangeView", false)) {

						Intent startActivity = new Intent(
								activity,
								ConnectionError.class);
						startActivity.putExtra("Error", errorMessage);
						activity.startActivity(startActivity);
					} else {
						Toast t = Toast.makeText(ApplicationController.getAppContext(), errorMessage, Toast.LENGTH_SHORT);
						t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 80);
						t.show();
					}
				}
			});
		}
	}

	@Override
	protected void onPause() {
		// Clears the current activity type that onResume set, so the application does not report
		// this screen while it is paused.
		super.onPause();
		((ApplicationController) getApplication()).setCurrentActivityType(null);
	}

	private void ForcedLogOut() {
		ApplicationController application = (ApplicationController) this
				.getApplication();
		application.RemoveIdentity();
	}
}
