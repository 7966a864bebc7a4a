/*
 * Checks that the social sign-in button on Login, with an email typed in, finishes Login and
 * starts SlidingMenu. It also checks that the identity's name is built from that email and that
 * the main screen opens on the search results header.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelio.activity.Login;
import com.zenmelio.activity.SlidingMenu;


import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginFacebookTest extends AppTest {

	@Test
	public void logInWithFacebookOpensTheMainScreen() {
		Login login = LoginFromSplash();
		((EditText) login.findViewById(R.id.LoginEmail)).setText("dora@example.com");
		login.findViewById(R.id.LoginFacebookButton).performClick();

		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it takes, because
		// getNextStartedActivity removes it from the queue.
		WaitFor("the main screen", () -> (next[0] = shadowOf(App()).getNextStartedActivity()) != null);
		assertEquals(SlidingMenu.class.getName(), next[0].getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("Facebook user dora@example.com", App().Identity().Name());
		SlidingMenu menu = Robolectric.buildActivity(SlidingMenu.class, next[0]).setup().get();
		assertEquals(menu.getString(R.string.MenuSearchResults), ((TextView) menu.findViewById(R.id.HeaderTextView)).getText().toString());
	}
}
