package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenmelio.activity.ConnectionError;
import com.zenmelio.activity.SlidingMenu;
import com.zenmelio.activity.VerifyOAuthToken;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Verifying the stored token with no connection (a class of its own: the app-wide receivers that
 * VerifyOAuthToken installs outlive a test).
 */
public class VerifyOAuthTokenOfflineTest extends AppTest {

	/** With no connection the check opens ConnectionError; its Try again, once connected, opens one main screen. */
	@Test
	public void tryAgainAfterNoConnectionOpensOneMainScreen() {
		SignUp("Alice", "alice@example.com", 0, 30, "GB", "London");
		ConnectivityManager connectivity = (ConnectivityManager) App().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(VerifyOAuthToken.class).setup();
		WaitFor("the connection error", () -> shadowOf(App()).peekNextStartedActivity() != null);
		Intent error = shadowOf(App()).getNextStartedActivity();
		assertEquals(ConnectionError.class.getName(), error.getComponent().getClassName());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		Robolectric.buildActivity(ConnectionError.class, error).setup().get().findViewById(R.id.TryAgainButton).performClick();
		Robolectric.buildActivity(VerifyOAuthToken.class, shadowOf(App()).getNextStartedActivity()).setup();
		Settle();
		int main = 0;
		for (Intent next; (next = shadowOf(App()).getNextStartedActivity()) != null; )
			main += next.getComponent().getClassName().equals(SlidingMenu.class.getName()) ? 1 : 0;
		assertEquals(1, main);
	}
}
