/*
 * Drives the notification settings screen and the billing screen against the server. The
 * notification test turns push notifications on, switches single rows off through Switch, and
 * opens the screen again to compare each row's icon with what was switched. Switch waits for the
 * toast that confirms each tap. The billing test taps the one-month subscription with the billing
 * service first unpaid, then paid. The After method puts the paid flag back for the next test.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.zenmelio.activity.BillingActivity;
import com.zenmelio.activity.NotificationsSettings;
import com.zenmelio.activity.SlidingMenu;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

	/**
	 * Runs after every test, so a test that sets the paid flag to true does not leave it set for
	 * the tests that follow.
	 */
	@After
	public void Unpaid() {
		InAppBillingService.setPaid(false);
	}

	/**
	 * Push notifications switched on, then one push type and one e-mail type switched off: the
	 * screen opened again shows what the server now holds.
	 */
	@Test
	public void notificationSettingsAreStoredByTheServer() {
		SignUp("Alice", "alice@example.com", 0, 30, "GB", "London");

		final NotificationsSettings settings = OpenSettings();
		LinearLayout push = (LinearLayout) settings.findViewById(R.id.PushNotificationsLinearLayout);
		LinearLayout email = (LinearLayout) settings.findViewById(R.id.EmailNotificationsLinearLayout);
		// Push rows start hidden. Tapping the all-off control turns notifications on, and the rows
		// and the all-on control then show.
		assertEquals(View.GONE, push.getVisibility());
		settings.findViewById(R.id.AllNotificationsOff).performClick();
		WaitFor("push notifications on", () -> push.getVisibility() == View.VISIBLE);
		assertEquals(settings.getString(R.string.NotificationsEnabled), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.AllNotificationsOn).getVisibility());
		assertTrue(App().PushNotificationsEnabled());

		// Switches off the first push row and the last e-mail row. The returned texts let the
		// reopened screen find those same rows by text rather than by position.
		String pushType = Switch(push, 0, settings.getString(R.string.NotificationDisabled));
		String emailType = Switch(email, email.getChildCount() - 1, settings.getString(R.string.NotificationDisabled));

		NotificationsSettings again = OpenSettings();
		LinearLayout pushAgain = (LinearLayout) again.findViewById(R.id.PushNotificationsLinearLayout);
		LinearLayout emailAgain = (LinearLayout) again.findViewById(R.id.EmailNotificationsLinearLayout);
		assertEquals(View.VISIBLE, pushAgain.getVisibility());
		// Each row must show the off icon only when its text matches the row switched off in its
		// own list, and the on icon otherwise. The row's text serves as the assertion message.
		for (LinearLayout list : new LinearLayout[] { pushAgain, emailAgain })
			for (int i = 0; i < list.getChildCount(); i++) {
				String text = ((TextView) list.getChildAt(i).findViewById(R.id.NotificationText)).getText().toString();
				boolean off = list == pushAgain ? text.equals(pushType) : text.equals(emailType);
				assertEquals(text, off ? R.drawable.settings_off : R.drawable.settings_on, Icon(list, i));
			}

		// Switched on again
		Switch(pushAgain, 0, again.getString(R.string.NotificationEnabled));
		assertEquals(R.drawable.settings_on, Icon((LinearLayout) OpenSettings().findViewById(R.id.PushNotificationsLinearLayout), 0));
	}

	/** Unpaid, buying records nothing; paid, the server stores the purchase and the member pays. */
	@Test
	public void purchaseIsRecordedOnlyWhenPaid() {
		SignUp("Alice", "alice@example.com", 0, 30, "GB", "London");

		// While unpaid, tapping buy neither finishes the screen nor starts another, and a reloaded
		// identity stays non-paying.
		BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
		billing.findViewById(R.id.buySubscription1Month).performClick();
		assertFalse(billing.isFinishing());
		assertNull(shadowOf(billing).getNextStartedActivity());
		assertFalse(ReloadIdentity().IsPaying());

		InAppBillingService.setPaid(true);
		billing.findViewById(R.id.buySubscription1Month).performClick();
		WaitFor("the purchase", () -> billing.isFinishing());
		// Once paid, the screen finishes and opens the sliding menu. Both the identity held in
		// memory and a freshly reloaded one must be paying.
		assertEquals(SlidingMenu.class.getName(), shadowOf(billing).getNextStartedActivity().getComponent().getClassName());
		assertTrue(App().Identity().IsPaying());
		assertTrue(ReloadIdentity().IsPaying());
	}

	private static NotificationsSettings OpenSettings() {
		NotificationsSettings settings = Robolectric.buildActivity(NotificationsSettings.class).setup().get();
		// Waits until the push list is in the view tree, since it may not be there right after
		// setup.
		WaitFor("the settings", () -> settings.findViewById(R.id.PushNotificationsLinearLayout) != null);
		return settings;
	}

	/** Taps a row and waits for the server's answer; returns the row's text. */
	private static String Switch(LinearLayout list, int row, String toast) {
		// Clearing earlier toasts first stops a toast with the same text from a previous tap from
		// ending the wait at once.
		ShadowToast.reset();
		list.getChildAt(row).findViewById(R.id.NotificationContainer).performClick();
		WaitFor("the switch", () -> toast.equals(ShadowToast.getTextOfLatestToast()));
		// The row is looked up again by index after the wait, so the text is read from whatever
		// row sits at that index once the answer has come.
		return ((TextView) list.getChildAt(row).findViewById(R.id.NotificationText)).getText().toString();
	}

	private static int Icon(LinearLayout list, int row) {
		// Identifies the icon by the drawable resource its background was created from, read
		// through Robolectric's shadow.
		return shadowOf(list.getChildAt(row).findViewById(R.id.NotificationIcon).getBackground()).getCreatedFromResId();
	}
}
