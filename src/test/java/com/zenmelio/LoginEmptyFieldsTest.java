/*
 * Checks that Login refuses a blank email and then a blank password, with one toast for each and
 * exactly two toasts in all.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zenmelio.activity.Login;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginEmptyFieldsTest extends AppTest {

	@Test
	public void anEmptyEmailOrPasswordIsRefusedOnScreen() {
		Login login = LoginFromSplash();
		EditText email = (EditText) login.findViewById(R.id.LoginEmail);
		EditText password = (EditText) login.findViewById(R.id.LoginPassword);

		password.setText("secretAlice");
		login.findViewById(R.id.LoginButton).performClick();
		// The email field is still empty here, so the email check fails even though a password is
		// set.
		assertEquals(login.getString(R.string.Step1EmailRequired), ShadowToast.getTextOfLatestToast());

		email.setText("alice@example.com");
		password.setText("");
		login.findViewById(R.id.LoginButton).performClick();
		assertEquals(login.getString(R.string.LoginPasswordRequired), ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
