/*
 * Opens every sliding-menu entry for a signed-up member. List entries must put their fragment into
 * the container, resumed, with the entry's title in the header. Screen entries must start their
 * activity without a ProfileId extra. Open finds a row by its title through the adapter and clicks
 * it, and fails when no row matches.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelio.activity.BillingActivity;
import com.zenmelio.activity.NotificationsSettings;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.activity.SearchCriteriaSelectorCustom;
import com.zenmelio.activity.SlidingMenu;
import com.zenmelio.fragment.AvailableForCoffeeListFragment;
import com.zenmelio.fragment.ConversationsListFragment;
import com.zenmelio.fragment.FavoritesFragment;
import com.zenmelio.fragment.MembersFragment;
import com.zenmelio.fragment.NewsListFragment;
import com.zenmelio.fragment.RatingFragment;
import com.zenmelio.fragment.ResultsSearchFragment;
import com.zenmelio.fragment.VisitsFragment;
import com.zenmelio.fragment.WinksListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SlidingMenuTest extends AppTest {

	@Test
	public void eachMenuEntryOpensItsListOrScreen() {
		SignUpMember("Alice", "alice@example.com", 0, 25, "GB", "London");
		SlidingMenu menu = Robolectric.buildActivity(SlidingMenu.class).setup().get();

		// Pairs each menu title resource with the fragment class that entry must show.
		Object[][] lists = { { R.string.MenuFavorites, FavoritesFragment.class }, { R.string.MenuVisits, VisitsFragment.class },
				{ R.string.MenuMembers, MembersFragment.class }, { R.string.MenuConversations, ConversationsListFragment.class },
				{ R.string.MenuNews, NewsListFragment.class }, { R.string.MenuWinks, WinksListFragment.class },
				{ R.string.MenuRating, RatingFragment.class }, { R.string.AvailableForCoffee, AvailableForCoffeeListFragment.class },
				{ R.string.MenuSearchResults, ResultsSearchFragment.class } };
		for (Object[] list : lists) {
			Open(menu, (Integer) list[0]);
			// Waits for the container's fragment to be resumed, since the switch does not happen
			// at once.
			WaitFor("the list", () -> menu.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer).isResumed());
			assertEquals(list[1], menu.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer).getClass());
			assertEquals(menu.getString((Integer) list[0]), ((TextView) menu.findViewById(R.id.HeaderTextView)).getText().toString());
		}
		// The answer a list shown before asked for reaches the list shown now, which leaves it.
		for (Object[] list : new Object[][] { { R.string.MenuVisits, "favorites" }, { R.string.MenuFavorites, "visits" } }) {
			Open(menu, (Integer) list[0]);
			WaitFor("the list", () -> menu.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer).isResumed());
			// Asks for the other list's profiles while this one is shown, and Settle lets the
			// answer arrive without a failure.
			App().ProfileService().GetProfilesList((String) list[1], 1, null);
			Settle();
		}

		// These entries start an activity instead of swapping the fragment.
		Object[][] screens = { { R.string.MenuMyProfile, ProfileActivity.class }, { R.string.EditSearch, SearchCriteriaSelectorCustom.class },
				{ R.string.EditNotifications, NotificationsSettings.class }, { R.string.PaymentBannerLine1, BillingActivity.class } };
		for (Object[] screen : screens) {
			Open(menu, (Integer) screen[0]);
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(((Class<?>) screen[1]).getName(), next.getComponent().getClassName());
			// No screen, My profile included, may be started with a ProfileId extra.
			assertFalse(next.hasExtra("ProfileId"));
		}
	}

	/** Taps the menu row showing the title. */
	private static void Open(SlidingMenu menu, int title) {
		ListView entries = (ListView) menu.findViewById(R.id.SlidingMenuListView);
		// Rows are built with getView for every position, so titles off screen are found too.
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			TextView text = (TextView) entries.getAdapter().getView(i, null, entries).findViewById(R.id.SlidingMenuItemText);
			if (text.getText().toString().equals(menu.getString(title))) {
				shadowOf(entries).performItemClick(i);
				return;
			}
		}
		// Reached only when no row's text equals the title.
		fail("No menu entry " + menu.getString(title));
	}
}
