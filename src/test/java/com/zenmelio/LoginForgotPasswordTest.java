package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelio.activity.Login;
import com.zenmelio.activity.Splash;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginForgotPasswordTest extends AppTest {

	@Test
	public void forgotPasswordShowsTheServersAnswer() {
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");
		App().AuthenticationService().RemoveOAuthToken();

		Robolectric.buildActivity(Splash.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Login login = Robolectric.buildActivity(Login.class, shadowOf(App()).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.LoginEmail)).setText("alice@example.com");
		login.findViewById(R.id.LoginForgotPasswordButton).performClick();

		TextView message = (TextView) login.findViewById(R.id.LoginMessageTextView);
		WaitFor("the answer", () -> message.getVisibility() == View.VISIBLE);
		assertEquals("Instructions to reset your password were sent to alice@example.com", message.getText().toString());
	}
}
