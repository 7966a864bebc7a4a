/*
 * Checks that tapping a wink's notification opens SlidingMenu on the winks list and removes that
 * notification. It checks this twice: once when the tap starts a new menu, and once when the tap
 * reaches a menu already showing search results. Wink posts the notification through the app and
 * returns the intent held by its content PendingIntent, so each half starts from exactly what a
 * tap would deliver.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.zenmelio.activity.SlidingMenu;
import com.zenmelio.fragment.ResultsSearchFragment;
import com.zenmelio.fragment.WinksListFragment;
import com.zenmelio.model.NotificationViewModel;
import com.zenmelio.model.Profile;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SlidingMenuWinksTest extends AppTest {

	@Test
	public void aWinksNotificationOpensTheWinksAndIsCleared() {
		Profile.User bobby = SignUp("Bobby", "bobby@example.com", 1, 28, "GB", "London");
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");
		NotificationManager notifications = (NotificationManager) App().getSystemService(Context.NOTIFICATION_SERVICE);

		// setup() runs create, start and resume with the tapped intent, so fragment, header and
		// notification count are all checked after that first launch.
		SlidingMenu created = Robolectric.buildActivity(SlidingMenu.class, Wink(bobby, notifications)).setup().get();
		assertEquals(WinksListFragment.class, created.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer).getClass());
		assertEquals(created.getString(R.string.MenuWinks), ((TextView) created.findViewById(R.id.HeaderTextView)).getText().toString());
		assertEquals(0, shadowOf(notifications).size());

		ActivityController<SlidingMenu> running = Robolectric.buildActivity(SlidingMenu.class).setup();
		assertEquals(ResultsSearchFragment.class, running.get().getSupportFragmentManager().findFragmentById(R.id.FragmentContainer).getClass());
		GridView results = (GridView) running.get().findViewById(R.id.ProfilesGridView);
		WaitFor("the search results", () -> results.getAdapter() != null);
		// Advances the main looper clock by one second, running every task posted for that span
		// before the new intent is delivered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// newIntent hands the intent to this existing activity instead of building another. The
		// Wink call inside asserts exactly one posted notification, which holds only because the
		// first launch cleared the earlier one.
		running.newIntent(Wink(bobby, notifications));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WinksListFragment.class, running.get().getSupportFragmentManager().findFragmentById(R.id.FragmentContainer).getClass());
		assertEquals(0, shadowOf(notifications).size());
	}

	/** Raises the winks notification as the app does for a wink and returns what tapping it opens. */
	private static Intent Wink(Profile.User sender, NotificationManager notifications) {
		NotificationViewModel wink = new NotificationViewModel();
		wink.setType(3);
		wink.setSenderProfileId(sender.ID());
		wink.setTitle(sender.Name() + " sent you a wink");
		App().CreateNotification(wink, false);
		assertEquals(1, shadowOf(notifications).size());
		// Reads the intent saved in the PendingIntent without sending it, so the test can launch
		// SlidingMenu with it itself.
		return shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
	}
}
