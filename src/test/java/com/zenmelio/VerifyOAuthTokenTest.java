package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenmelio.activity.Login;
import com.zenmelio.activity.SlidingMenu;
import com.zenmelio.activity.Splash;
import com.zenmelio.activity.VerifyOAuthToken;
import com.zenmelio.model.PrivateData;
import com.zenmelio.repository.PrivateDataRepository;
import com.zenmelio.utils.Action;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VerifyOAuthTokenTest extends AppTest {

	/**
	 * A stored token the server knows stores the member's current profile and opens the main screen;
	 * one it refuses (401) opens Login, which shows why.
	 */
	@Test
	public void storedTokenOpensTheMainScreenAndARefusedOneLogin() {
		SignUp("Alice", "alice@example.com", 0, 30, "GB", "London");
		// The profile changes on the server after the app stored it.
		final List<Boolean> moved = new ArrayList<Boolean>();
		App().ProfileService().UpdateLocation(1, "GB02", new Action() {
			@Override
			public void Invoke() {
				moved.add(true);
			}
		});
		WaitFor("the new location", () -> !moved.isEmpty());

		// Restarting the app with the stored token skips Login.
		Robolectric.buildActivity(Splash.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Robolectric.buildActivity(VerifyOAuthToken.class, Started(VerifyOAuthToken.class)).setup().get();
		WaitFor("the main screen", () -> Started(SlidingMenu.class) != null);
		assertEquals("Manchester", App().Identity().Localization().City());

		PrivateDataRepository.getInstance().Add(new PrivateData("no-such-token", ""));
		Robolectric.buildActivity(VerifyOAuthToken.class).setup().get();
		WaitFor("the login screen", () -> Started(Login.class) != null);
		Intent login = Started(Login.class);
		assertEquals("Unauthorized", login.getStringExtra("LoginErrorMessage"));
		TextView message = (TextView) Robolectric.buildActivity(Login.class, login).setup().get().findViewById(R.id.LoginMessageTextView);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals("Unauthorized", message.getText().toString());
	}

	private Intent _started;

	/** The last activity started of that class, once it has been started. */
	private Intent Started(Class<?> activity) {
		Intent next;
		while ((next = shadowOf(App()).getNextStartedActivity()) != null)
			_started = next;
		return _started != null && _started.getComponent().getClassName().equals(activity.getName()) ? _started : null;
	}
}
