/*
 * Checks that a wrong password keeps the user on Login with the server's refusal shown, no next
 * activity started and an empty active account token.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelio.activity.Login;


import org.junit.Test;

public class LoginWrongPasswordTest extends AppTest {

	@Test
	public void aWrongPasswordShowsTheServersRefusal() {
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");
		App().AuthenticationService().RemoveOAuthToken();

		Login login = LoginFromSplash();
		((EditText) login.findViewById(R.id.LoginEmail)).setText("alice@example.com");
		((EditText) login.findViewById(R.id.LoginPassword)).setText("secretBob");
		login.findViewById(R.id.LoginButton).performClick();

		TextView message = (TextView) login.findViewById(R.id.LoginMessageTextView);
		WaitFor("the refusal", () -> message.getVisibility() == View.VISIBLE);
		assertEquals("Wrong e-mail address or password", message.getText().toString());
		// Null means no activity start was queued, so the main screen never opened.
		assertNull(shadowOf(App()).getNextStartedActivity());
		assertEquals("", App().AuthenticationService().GetActiveAccountToken());
	}
}
