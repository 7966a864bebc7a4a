/*
 * Checks that the forgot-password button sends the typed email to the server and shows the
 * server's answer in Login's message view.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelio.activity.Login;


import org.junit.Test;

public class LoginForgotPasswordTest extends AppTest {

	@Test
	public void forgotPasswordShowsTheServersAnswer() {
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");
		// Removing the token left by sign-up puts the app in a signed-out state before Login
		// opens.
		App().AuthenticationService().RemoveOAuthToken();

		Login login = LoginFromSplash();
		((EditText) login.findViewById(R.id.LoginEmail)).setText("alice@example.com");
		login.findViewById(R.id.LoginForgotPasswordButton).performClick();

		TextView message = (TextView) login.findViewById(R.id.LoginMessageTextView);
		WaitFor("the answer", () -> message.getVisibility() == View.VISIBLE);
		assertEquals("Instructions to reset your password were sent to alice@example.com", message.getText().toString());
	}
}
