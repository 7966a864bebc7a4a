/*
 * Signs a member up, taps the last sliding-menu row, which must read Sign out, and hands the next
 * started activity and the earlier token to AssertSignedOut.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelio.activity.Login;
import com.zenmelio.activity.SlidingMenu;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SlidingMenuSignOutTest extends AppTest {

	@Test
	public void signOutEndsTheSessionAndShowsLogin() {
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");
		String token = App().AuthenticationService().GetActiveAccountToken();
		SlidingMenu menu = Robolectric.buildActivity(SlidingMenu.class).setup().get();

		ListView entries = (ListView) menu.findViewById(R.id.SlidingMenuListView);
		int last = entries.getAdapter().getCount() - 1;
		assertEquals(menu.getString(R.string.SignOut),
				((TextView) entries.getAdapter().getView(last, null, entries).findViewById(R.id.SlidingMenuItemText)).getText().toString());
		shadowOf(entries).performItemClick(last);

		// The lambda cannot assign a local variable, so a one-element array keeps the intent it
		// finds. That intent is started from the application, not the menu.
		Intent[] next = new Intent[1];
		WaitFor("Login", () -> (next[0] = shadowOf(App()).getNextStartedActivity()) != null);
		AssertSignedOut(menu, next[0], token);
	}
}
