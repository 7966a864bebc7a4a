package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.zenmelio.activity.NeedsToUpdateApp;
import com.zenmelio.activity.Splash;
import com.zenmelio.activity.VerifyOAuthToken;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

public class NeedsToUpdateAppTest extends AppTest {

	/** A server started with a minimum version above the app's (1.0) sends the restarted app to NeedsToUpdateApp. */
	@Test
	public void anAppBelowTheServersMinimumVersionIsToldToUpdate() {
		Server.stop();
		Server = StubServer.start(Uri.parse(App().getString(R.string.ServerUrl)).getPort(), "1.2");
		SignUp("Alice", "alice@example.com", 0, 30, "GB", "London");

		// Restarting the app with the stored token: Splash opens VerifyOAuthToken, whose check the server answers with 409.
		Robolectric.buildActivity(Splash.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		VerifyOAuthToken verify = Robolectric.buildActivity(VerifyOAuthToken.class, shadowOf(App()).getNextStartedActivity()).setup().get();
		WaitFor("the next screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
		assertEquals(NeedsToUpdateApp.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
	}
}
