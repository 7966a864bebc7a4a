/*
 * End-to-end chat tests that drive the Conversation screen and the conversations list under
 * Robolectric, with ChatPeer acting as the other member on its own relay client. Each test signs
 * members up, creates a conversation through ChatPeer.ConversationFromApp and opens it with Open.
 * Open waits for the list view and also for ChatService to report the conversation's subscription
 * before any peer publishes. The peer's Received list checks what the app publishes, and Rows
 * reads what the app shows. Paging, unread state, time display and the offer to unpaid members are
 * each covered by their own test.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmelio.activity.BillingActivity;
import com.zenmelio.activity.Conversation;
import com.zenmelio.activity.SlidingMenu;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.Profile;
import com.zenmelio.utils.NotificationConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ChatTest extends AppTest {

	/**
	 * Alice pays and chats with Bob; the server keeps the chat: her conversation list shows Bob's
	 * reply as the last text, unread, and the conversation opened again shows all of it.
	 */
	@Test
	public void messagesGoBothWaysInTheConversationAndAreKept() throws Exception {
		// The member signed up last is the one the app sends as, which the sender assertion below
		// checks; the peer's client connects under its own profile id.
		ChatPeer bob = new ChatPeer(SignUp("Bobby", "bobby@example.com", 0, 30, "GB", "London"));
		Profile.User alice = SignUp("Alice", "alice@example.com", 1, 28, "GB", "London");
		// Without this step, opening the conversation leads to the subscription offer instead, as
		// the unpaid test shows.
		Subscribe();
		String conversationId = bob.ConversationFromApp("Hello");
		// The peer must be subscribed to the conversation's channel before the app publishes, or
		// its Received list stays empty.
		bob.Enter(conversationId);

		ActivityController<Conversation> screen = Open(conversationId, bob);
		ListView list = (ListView) screen.get().findViewById(R.id.ConversationListView);

		((EditText) screen.get().findViewById(R.id.MessageSendEditText)).setText("Hi Bob <3");
		screen.get().findViewById(R.id.ConversationSendMessageButton).performClick();
		WaitFor("Alice's message at Bob's", () -> !bob.Received.isEmpty());
		JsonObject sent = bob.Received.get(0);
		assertEquals(alice.ID(), sent.get("profileIDSender").getAsString());
		assertEquals(bob.Identity.ID(), sent.get("profileIDReceiver").getAsString());
		assertEquals(alice.DisplayName(), sent.get("profileNameSender").getAsString());
		// messageText is decoded with Html.fromHtml before the comparison, so an entity-encoded <
		// in the payload still matches the typed text.
		assertEquals("Hi Bob <3", Html.fromHtml(sent.get("messageText").getAsString()).toString());

		TextView typing = (TextView) screen.get().findViewById(R.id.IsTyping);
		bob.Typing(conversationId, true);
		WaitFor("Bob typing", () -> typing.getVisibility() == View.VISIBLE);

		bob.Send(conversationId, alice.ID(), "Hi Alice & all");
		// ChatPeer.Send HTML-encodes the & in this text, and the row is expected to show it
		// decoded.
		WaitFor("Bob's message at Alice's", () -> Rows(list, R.id.MessageListItemText).contains("Hi Alice & all"));
		// Alice's own message shows once (its echo is dropped) and marked as sent.
		List<String> chat = Arrays.asList("Hello", "Hi Bob <3", "Hi Alice & all");
		// Three rows are expected: the first message from ConversationFromApp, the typed message
		// and the peer's reply. A second copy of the typed text would mean the app's own publish
		// came back and was added again.
		assertEquals(chat, Rows(list, R.id.MessageListItemText));
		Drawable.ConstantState sentMark = App().getDrawable(R.drawable.messages_send_icon).getConstantState();
		// Row 1 holds the typed message. Its status background is compared by ConstantState
		// because getDrawable returns a new instance on each call, while drawables from the same
		// resource share one constant state.
		WaitFor("the sent mark", () -> list.getAdapter().getView(1, null, list).findViewById(R.id.MessageListStatus).getBackground().getConstantState() == sentMark);
		// The peer never publishes isTyping false, so the indicator has to go away through the app
		// itself after the message arrives.
		WaitFor("Bob's typing to end", () -> typing.getVisibility() == View.INVISIBLE);

		screen.pause().stop().destroy();
		// Destroying the screen is expected to end the conversation's subscription in ChatService.
		WaitFor("leaving the conversation", () -> !App().ChatService().IsSubscribedToConversation(conversationId));

		SlidingMenu main = Start(SlidingMenu.class, null).get();
		ShowEntry(main, R.string.MenuConversations);
		ListView conversations = main.findViewById(R.id.list);
		// The list row shows the last text of the conversation, which here is the peer's reply.
		WaitFor("the conversation list", () -> Rows(conversations, R.id.MessageListItemText).equals(Arrays.asList("Hi Alice & all")));
		View row = conversations.getAdapter().getView(0, null, conversations);
		// The row background must be the unread colour, even though the Conversation screen
		// displayed the reply.
		assertEquals(Color.parseColor(GlobalConfig.UnreadConversationColorCode()), ((ColorDrawable) row.getBackground()).getColor());
		conversations.performItemClick(row, 0, 0);
		// The row click queues a Conversation intent; starting that screen reloads the messages
		// from the server, and they must equal chat in order.
		Conversation again = Start(Conversation.class, shadowOf(main).getNextStartedActivity()).get();
		WaitFor("the kept chat", () -> Rows(again.findViewById(R.id.ConversationListView), R.id.MessageListItemText).equals(chat));
	}

	/** With more than a page of messages, each scroll to the top puts the page before above, once, up to the first message. */
	@Test
	public void scrollingUpShowsEachOlderPageOnce() throws Exception {
		ChatPeer bob = new ChatPeer(SignUp("Bobby", "bobby@example.com", 0, 30, "GB", "London"));
		SignUp("Alice", "alice@example.com", 1, 28, "GB", "London");
		Subscribe();
		// lines holds every text in send order, beginning with the one ConversationFromApp sends,
		// so the last N entries are what a page of the N newest rows should show.
		List<String> lines = new ArrayList<String>(Arrays.asList("Line 1"));
		String conversationId = bob.ConversationFromApp("Line 1");
		// The receiver is registered after the first message, so sent counts only the later sends.
		// After Line i is sent, its size must reach i - 1, which is lines.size() - 1.
		List<Intent> sent = Receive("com.zenmelio.SendMessageMessage");
		for (int i = 2; i <= 50; i++) {
			// The app's dates are in seconds: the later half is written in later seconds.
			if (i == 26)
				Thread.sleep(1100);
			lines.add("Line " + i);
			App().MessageService().SendMessage(bob.Identity.ID(), "Line " + i, false);
			WaitFor("the message", () -> sent.size() == lines.size() - 1);
		}

		ListView list = (ListView) Open(conversationId, bob).get().findViewById(R.id.ConversationListView);
		List<String> rows = Rows(list, R.id.MessageListItemText);
		// The first page shown must be the newest messages in order, whatever the page size is.
		assertEquals(lines.subList(lines.size() - rows.size(), lines.size()), rows);
		// Each pass scrolls to the top and expects an older page added above. pages guards the
		// loop: a list that never grows fails here instead of looping, since 50 passes can never
		// be needed.
		for (int pages = 1; rows.size() < lines.size(); pages++) {
			assertTrue("more pages than messages", pages < lines.size());
			int shown = rows.size();
			// Selecting position 0 brings the list to its top, which is where the page before is
			// asked for.
			list.setSelection(0);
			Settle();
			rows = Rows(list, R.id.MessageListItemText);
			assertTrue("an older page", rows.size() > shown);
			assertEquals(lines.subList(lines.size() - rows.size(), lines.size()), rows);
		}
		// One more scroll to the top with every message shown must add nothing, so the first
		// message is not loaded twice.
		list.setSelection(0);
		Settle();
		assertEquals(lines, Rows(list, R.id.MessageListItemText));
	}

	/** West of UTC, a kept message shows the time of day it was sent at on the device's clock. */
	@Test
	public void aKeptMessageShowsTheTimeItWasSent() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// New York is behind UTC all year, so a time left in UTC would not match the device clock.
		// The finally block restores the default so that later tests run in the JVM's own zone.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			ChatPeer bob = new ChatPeer(SignUp("Bobby", "bobby@example.com", 0, 30, "GB", "London"));
			SignUp("Alice", "alice@example.com", 1, 28, "GB", "London");
			Subscribe();
			// H:mm gives times such as 9:05 with no leading zero on the hour; the row text must be
			// in this same form.
			SimpleDateFormat clock = new SimpleDateFormat("H:mm");
			String before = clock.format(new Date());
			// The minute can roll over while the message is sent, so a match on either side is
			// accepted; for example, 14:59 before and 15:00 after.
			String conversationId = bob.ConversationFromApp("Hello");
			String after = clock.format(new Date());
			List<String> times = Rows(Open(conversationId, bob).get().findViewById(R.id.ConversationListView), R.id.MessageListItemDate);
			assertTrue(times + " at " + after, times.contains(before) || times.contains(after));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Leaving a conversation and opening it again: the screen showing gets the live messages and typing. */
	@Test
	public void aConversationOpenedAgainShowsLiveMessages() throws Exception {
		ChatPeer bob = new ChatPeer(SignUp("Bobby", "bobby@example.com", 0, 30, "GB", "London"));
		Profile.User alice = SignUp("Alice", "alice@example.com", 1, 28, "GB", "London");
		Subscribe();
		String conversationId = bob.ConversationFromApp("Hello");
		bob.Enter(conversationId);
		// The first screen goes through its whole lifecycle to destroy, so the second Open creates
		// a new Conversation activity for the same conversation.
		Open(conversationId, bob).pause().stop().destroy();

		Conversation again = Open(conversationId, bob).get();
		bob.Typing(conversationId, true);
		// Typing from the peer must reach the newly opened screen, not the destroyed one.
		WaitFor("Bob typing", () -> again.findViewById(R.id.IsTyping).getVisibility() == View.VISIBLE);
		bob.Send(conversationId, alice.ID(), "Back again?");
		WaitFor("Bob's message", () -> Rows(again.findViewById(R.id.ConversationListView), R.id.MessageListItemText).contains("Back again?"));
	}

	/**
	 * Reading is paid: a member who does not pay, opening a conversation, is offered the
	 * subscription, once each time, and the conversation stays unread.
	 */
	@Test
	public void anUnpaidMemberOpeningAConversationGetsTheSubscriptionOffer() throws Exception {
		ChatPeer bob = new ChatPeer(SignUp("Bobby", "bobby@example.com", 0, 30, "GB", "London"));
		Profile.User alice = SignUp("Alice", "alice@example.com", 1, 28, "GB", "London");
		// Unlike the other tests, this one makes no Subscribe call, so the signed-in member has
		// not paid.
		String conversationId = bob.ConversationFromApp("Hello");
		bob.Send(conversationId, alice.ID(), "Hi Alice");
		// Waiting for a count of 1 ensures that the peer's message is stored as unread before the
		// screen is opened.
		WaitFor("Bob's message, unread", () -> UnreadConversations() == 1);

		// The screen is opened twice to show that the offer is made on each opening, not only the
		// first.
		for (int opening = 1; opening <= 2; opening++) {
			ActivityController<Conversation> screen = Start(Conversation.class, new Intent(App(), Conversation.class)
					.putExtra("ConversationId", conversationId).putExtra("ProfileId", bob.Identity.ID()));
			// Instead of showing the chat, the Conversation screen finishes itself.
			WaitFor("the subscription offer", () -> screen.get().isFinishing());
			assertEquals(BillingActivity.class.getName(), shadowOf(App()).getNextStartedActivity().getComponent().getClassName());
			// getNextStartedActivity removes the intent it returns, so a null on this second call
			// proves that only one BillingActivity start was queued.
			assertNull("one offer", shadowOf(App()).getNextStartedActivity());
			screen.pause().stop().destroy();
		}

		// Opening the screen twice must not mark the conversation as read.
		assertEquals("still unread", 1, UnreadConversations());
	}

	/** Conversations shown empty: a first conversation, its message pushed meanwhile, shows on coming back. */
	@Test
	public void anEmptyConversationListShowsTheFirstConversationOnComingBack() throws Exception {
		ChatPeer bob = new ChatPeer(SignUp("Bobby", "bobby@example.com", 0, 30, "GB", "London"));
		Profile.User alice = SignUp("Alice", "alice@example.com", 1, 28, "GB", "London");
		Subscribe();
		ActivityController<SlidingMenu> main = Start(SlidingMenu.class, null);
		ShowEntry(main.get(), R.string.MenuConversations);
		View empty = main.get().findViewById(R.id.empty);
		WaitFor("no conversations", () -> empty.getVisibility() == View.VISIBLE);

		// The main screen is paused while the conversation and its message are created, so they
		// arrive while the empty list is in the background.
		main.pause();
		String conversationId = bob.ConversationFromApp("Hello");
		bob.Send(conversationId, alice.ID(), "Hi Alice");
		Push(conversationId, bob.Identity.ID(), "A message");
		main.resume();
		WaitFor("the conversation", () -> Rows(main.get().findViewById(R.id.list), R.id.MessageListItemProfileName).equals(Arrays.asList("Bobby")));
		// The empty view must be GONE, not just INVISIBLE, once a conversation is listed.
		assertEquals(View.GONE, empty.getVisibility());
	}

	/**
	 * 21 conversations, the oldest a second before the others: the list pages to the end; after a
	 * message's reload shows the newest 20, the oldest pages in again.
	 */
	@Test
	public void aReloadedConversationListPagesAgain() throws Exception {
		// 21 members are one more than the 20 conversations the list loads at first, so exactly
		// one conversation is left for a second page.
		List<String> members = new ArrayList<String>();
		for (int i = 0; i < 21; i++)
			members.add(SignUp("Bobby" + i, "bobby" + i + "@example.com", 0, 30, "GB", "London").ID());
		SignUp("Alice", "alice@example.com", 1, 28, "GB", "London");
		Subscribe();
		// The only pause over a second comes after the first send. The app's dates are in seconds,
		// so that conversation alone is older and sorts last.
		for (int i = 0; i < 21; i++) {
			List<Intent> sent = Receive("com.zenmelio.SendMessageMessage");
			App().MessageService().SendMessage(members.get(i), "Hello", false);
			WaitFor("the message", () -> !sent.isEmpty());
			if (i == 0)
				Thread.sleep(1100);
		}
		ActivityController<SlidingMenu> main = Start(SlidingMenu.class, null);
		ShowEntry(main.get(), R.string.MenuConversations);
		ListView list = main.get().findViewById(R.id.list);
		WaitFor("the newest 20", () -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		// Scrolling to the last of the 20 rows should page in the 21st.
		list.setSelection(19);
		Settle();
		assertEquals(21, list.getAdapter().getCount());
		// Scrolling onto the 21st row, with nothing left to load, is expected to pass without
		// error.
		list.setSelection(20);
		Settle();

		main.pause();
		// The push names the member of the oldest conversation and gives an empty conversation id;
		// on resume the list reloads back to the newest 20.
		Push("", members.get(20), "A message");
		main.resume();
		WaitFor("the newest 20 again", () -> list.getAdapter().getCount() == 20);
		list.setSelection(19);
		Settle();
		// Paging must work again after the reload and reach 21 rows.
		assertEquals(21, list.getAdapter().getCount());
	}

	/** The count of unread conversations that the main screen's menu shows. */
	private static int UnreadConversations() {
		// The receiver is registered before InitCounts is called, so an answer that comes back at
		// once is still caught.
		List<Intent> counts = Receive(NotificationConstants.INIT_COUNTS_MESSAGE);
		App().ProfileService().InitCounts();
		WaitFor("the counts", () -> !counts.isEmpty());
		// The counts response is read from the parcelable extra stored under the same key as the
		// broadcast action.
		return ((APIResponses.InitializeCountsResponse) counts.get(0).getParcelableExtra(NotificationConstants.INIT_COUNTS_MESSAGE)).NewMessagesCount();
	}

	/** Opens the conversation with the member as their notification or list does, and waits for it to show. */
	private ActivityController<Conversation> Open(String conversationId, ChatPeer member) {
		ActivityController<Conversation> screen = Start(Conversation.class, new Intent(App(), Conversation.class)
				.putExtra("ConversationId", conversationId).putExtra("ProfileId", member.Identity.ID()));
		// Both conditions are needed, because the view existing does not yet mean the
		// conversation's channel is subscribed, and a peer message published before that would not
		// reach the screen.
		WaitFor("the conversation", () -> screen.get().findViewById(R.id.ConversationListView) != null
				&& App().ChatService().IsSubscribedToConversation(conversationId));
		return screen;
	}
}
