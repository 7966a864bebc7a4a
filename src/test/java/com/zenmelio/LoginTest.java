/*
 * Signs up three members and signs out, then logs in as the last of them with email and password.
 * It checks that Login finishes, SlidingMenu starts and its profile grid lists exactly the names
 * the server's search returns.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenmelio.activity.Login;
import com.zenmelio.activity.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

	@Test
	public void logInWithEmailAndPasswordShowsTheServersSearchResults() {
		SignUp("Bobby", "bobby@example.com", 1, 28, "GB", "London");
		SignUp("Carol", "carol@example.com", 0, 27, "GB", "London");
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");
		App().AuthenticationService().RemoveOAuthToken();

		Login login = LoginFromSplash();
		((EditText) login.findViewById(R.id.LoginEmail)).setText("alice@example.com");
		((EditText) login.findViewById(R.id.LoginPassword)).setText("secretAlice");
		login.findViewById(R.id.LoginButton).performClick();

		Intent[] next = new Intent[1];
		WaitFor("the main screen", () -> (next[0] = shadowOf(App()).getNextStartedActivity()) != null);
		assertEquals(SlidingMenu.class.getName(), next[0].getComponent().getClassName());
		assertTrue(login.isFinishing());
		SlidingMenu menu = Robolectric.buildActivity(SlidingMenu.class, next[0]).setup().get();
		GridView grid = (GridView) menu.findViewById(R.id.ProfilesGridView);
		// The grid fills after the server answers, so names are read only once its adapter exists
		// and holds at least one tile.
		WaitFor("search results", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.GritItemName)).getText().toString());
		// Names are read from each tile's GritItemName view in adapter order, and only the first
		// member signed up is expected among them.
		assertEquals(List.of("Bobby"), names);
	}
}
