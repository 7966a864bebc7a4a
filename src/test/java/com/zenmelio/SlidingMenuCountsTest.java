/*
 * Has a second member visit, wink at and write to the first, then opens the first member's sliding
 * menu. Only the visits, conversations and winks rows may show a count, each of one. The lists
 * from Receive are waited on until every action and the first member's login have been answered.
 * Counts reads each row from the adapter and keeps those whose count is visible.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelio.activity.SlidingMenu;
import com.zenmelio.model.Profile;
import com.zenmelio.utils.NotificationConstants;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SlidingMenuCountsTest extends AppTest {

	@Test
	public void theMenuShowsTheNewVisitsMessagesAndWinks() {
		Profile.User alice = SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");
		SignUp("Bobby", "bobby@example.com", 1, 28, "GB", "London");
		List<?> visited = Receive(NotificationConstants.GET_PROFILE_MESSAGE), winked = Receive(NotificationConstants.SEND_BLINK_MESSAGE),
				wrote = Receive(NotificationConstants.SEND_MESSAGE_MESSAGE), loggedIn = Receive(NotificationConstants.OAUTH_RESPONSE_MESSAGE);
		App().ProfileService().GetProfile(alice.ID(), false);
		App().ProfileService().SendBlink(alice.ID(), 1);
		App().MessageService().SendMessage(alice.ID(), "Hello Alice", false);
		WaitFor("Bobby's visit, wink and message", () -> !visited.isEmpty() && !winked.isEmpty() && !wrote.isEmpty());
		// The first member authenticates, and the stored identity is removed before the menu
		// opens.
		App().AuthenticationService().Authenticate("alice@example.com", "secretAlice");
		WaitFor("Alice's login", () -> !loggedIn.isEmpty());
		App().RemoveIdentity();

		SlidingMenu menu = Robolectric.buildActivity(SlidingMenu.class).setup().get();
		ListView entries = (ListView) menu.findViewById(R.id.SlidingMenuListView);
		// Counts arrive after the menu opens, so the wait ends once any count is visible.
		WaitFor("the counts", () -> !Counts(menu, entries).isEmpty());
		Map<String, String> expected = new LinkedHashMap<String, String>();
		expected.put(menu.getString(R.string.MenuVisits), "1");
		expected.put(menu.getString(R.string.MenuConversations), "1");
		expected.put(menu.getString(R.string.MenuWinks), "1");
		// LinkedHashMap equality ignores order, so only the titles and their values are compared.
		assertEquals(expected, Counts(menu, entries));
	}

	/** The menu rows that show a count, by title. */
	private static Map<String, String> Counts(SlidingMenu menu, ListView entries) {
		Map<String, String> counts = new LinkedHashMap<String, String>();
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row for each position, including rows
			// not on screen.
			View row = entries.getAdapter().getView(i, null, entries);
			TextView count = (TextView) row.findViewById(R.id.SlidingMenuItemCount);
			if (count.getVisibility() == View.VISIBLE)
				counts.put(((TextView) row.findViewById(R.id.SlidingMenuItemText)).getText().toString(), count.getText().toString());
		}
		return counts;
	}
}
