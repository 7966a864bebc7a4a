package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zenmelio.activity.Login;
import com.zenmelio.activity.Splash;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginEmptyFieldsTest extends AppTest {

	@Test
	public void anEmptyEmailOrPasswordIsRefusedOnScreen() {
		Robolectric.buildActivity(Splash.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Login login = Robolectric.buildActivity(Login.class, shadowOf(App()).getNextStartedActivity()).setup().get();
		EditText email = (EditText) login.findViewById(R.id.LoginEmail);
		EditText password = (EditText) login.findViewById(R.id.LoginPassword);

		password.setText("secretAlice");
		login.findViewById(R.id.LoginButton).performClick();
		assertEquals(login.getString(R.string.Step1EmailRequired), ShadowToast.getTextOfLatestToast());

		email.setText("alice@example.com");
		password.setText("");
		login.findViewById(R.id.LoginButton).performClick();
		assertEquals(login.getString(R.string.LoginPasswordRequired), ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
