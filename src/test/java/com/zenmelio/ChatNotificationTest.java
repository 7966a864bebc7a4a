/*
 * Tests chat notifications in three ways: a message arriving over the live chat channel while the
 * app runs, a push taken through the receiver and its service with and without the conversation
 * open, and a coffee notification built directly. Each test signs members up against AppTest's
 * stub server and reads what was posted from the shadowed notification manager.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenmelio.activity.Conversation;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.activity.SlidingMenu;
import com.zenmelio.activity.VerifyOAuthToken;
import com.zenmelio.model.NotificationViewModel;
import com.zenmelio.model.Profile;
import com.zenmelio.model.ProfilePushNotificationInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

public class ChatNotificationTest extends AppTest {

	@Test
	public void aMessageOutsideTheConversationNotifies() throws Exception {
		// Bobby signs up first, so Alice, signed up last, is the member left signed in.
		ChatPeer bob = new ChatPeer(SignUp("Bobby", "bobby@example.com", 0, 30, "GB", "London"));
		Profile.User alice = SignUp("Alice", "alice@example.com", 1, 28, "GB", "London");
		// Bobby opens the conversation; its id keys his later message and the notification's
		// intent.
		String conversationId = bob.ConversationFromApp("Hello");
		bob.Enter(conversationId);

		// The app opens with the stored token; once it is verified, chat connects and the main screen shows.
		VerifyOAuthToken start = Robolectric.buildActivity(VerifyOAuthToken.class).setup().get();
		// VerifyOAuthToken starts the next screen only once the stored token is checked, so the
		// test waits for that started intent instead of idling once.
		WaitFor("the main screen", () -> shadowOf(start).peekNextStartedActivity() != null);
		Robolectric.buildActivity(SlidingMenu.class, shadowOf(start).getNextStartedActivity()).setup();
		// The message reaches the app only over the chat channel, so sending before Alice's
		// private channel is subscribed would lose it; this log line is the signal and must match
		// the logged text character for character.
		WaitFor("the private channel", () -> ShadowLog.getLogsForTag("websync").stream()
				.anyMatch(l -> l.msg.startsWith("Sucesfully subscribed to /n/")));

		bob.Send(conversationId, alice.ID(), "Are you there?");
		ShadowNotificationManager notifications = shadowOf((NotificationManager) App().getSystemService(Context.NOTIFICATION_SERVICE));
		// Exactly one is expected; a second notification for the same message keeps this from
		// passing and times out.
		WaitFor("the notification", () -> notifications.size() == 1);
		Notification n = notifications.getAllNotifications().get(0);
		assertEquals("Bobby has sent you a message", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(App().getString(R.string.NewMessage), n.extras.getString(Notification.EXTRA_TEXT));
		// A tap must open this conversation with Bobby, named by the conversation id and his
		// profile id.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Conversation.class.getName(), open.getComponent().getClassName());
		assertEquals(conversationId, open.getStringExtra("ConversationId"));
		assertEquals(bob.Identity.ID(), open.getStringExtra("ProfileId"));
	}

	/** A chat push shows with no screen showing, and none while in that conversation; each lets the wake lock go. */
	@Test
	public void aChatPushNotifiesUnlessItsConversationIsOpen() throws Exception {
		ChatPeer bob = new ChatPeer(SignUp("Bobby", "bobby@example.com", 0, 30, "GB", "London"));
		SignUp("Alice", "alice@example.com", 1, 28, "GB", "London");
		String conversationId = bob.ConversationFromApp("Hello");
		NotificationManager manager = (NotificationManager) App().getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);

		// No screen is started yet, so this push should post one notification.
		Push(bob, conversationId);
		assertEquals(1, notifications.size());
		assertEquals("Bobby has sent you a message", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

		// Clears the first notification so the count below reflects only the second push.
		manager.cancelAll();
		Start(Conversation.class, new Intent(App(), Conversation.class).putExtra("ConversationId", conversationId).putExtra("ProfileId", bob.Identity.ID()));
		Push(bob, conversationId);
		// Zero, because the conversation the push belongs to is on screen.
		assertEquals(0, notifications.size());
	}

	/** A member available for coffee, notified while the app runs, opens that member's profile. */
	@Test
	public void anAvailableForCoffeeNotificationOpensTheMembersProfile() {
		// Built by hand rather than pushed, so only the notification's tap intent is under test.
		NotificationViewModel.NotificationMessageViewModel available = new NotificationViewModel.NotificationMessageViewModel();
		available.setSenderProfileId("member");
		available.setType(ProfilePushNotificationInfo.PushNotificationType.AvailableForCoffee);
		App().CreateNotification(available, false);
		// The intent saved in the pending intent shows which screen a tap would open.
		Intent open = shadowOf(shadowOf((NotificationManager) App().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("member", open.getStringExtra("ProfileId"));
	}

	/** Bobby's chat message's push, after which the wake lock is let go. */
	private static void Push(ChatPeer sender, String conversationId) {
		// Every push in this class is Bobby's, so the title is fixed.
		Push(conversationId, sender.Identity.ID(), "Bobby has sent you a message");
		// The service must release the receiver's wake lock on the notifying and the suppressed
		// path alike.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
