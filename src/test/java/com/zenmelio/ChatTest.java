package com.zenmelio;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmelio.activity.Conversation;
import com.zenmelio.model.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ChatTest extends AppTest {

	@Test
	public void messagesGoBothWaysInTheConversation() throws Exception {
		ChatPeer bob = new ChatPeer(SignUp("Bobby", "bobby@example.com", 0, 30, "GB", "London"));
		Profile.User alice = SignUpMember("Alice", "alice@example.com", 1, 28, "GB", "London");
		String conversationId = bob.ConversationFromApp("Hello");
		bob.Enter(conversationId);

		ActivityController<Conversation> screen = Robolectric.buildActivity(Conversation.class, new Intent(App(), Conversation.class)
				.putExtra("ConversationId", conversationId).putExtra("ProfileId", bob.Identity.ID())).setup();
		WaitFor("the conversation", () -> screen.get().findViewById(R.id.ConversationListView) != null
				&& App().ChatService().IsSubscribedToConversation(conversationId));
		ListView list = (ListView) screen.get().findViewById(R.id.ConversationListView);

		((EditText) screen.get().findViewById(R.id.MessageSendEditText)).setText("Hi Bob <3");
		screen.get().findViewById(R.id.ConversationSendMessageButton).performClick();
		WaitFor("Alice's message at Bob's", () -> !bob.Received.isEmpty());
		JsonObject sent = bob.Received.get(0);
		assertEquals(alice.ID(), sent.get("profileIDSender").getAsString());
		assertEquals(bob.Identity.ID(), sent.get("profileIDReceiver").getAsString());
		assertEquals(alice.DisplayName(), sent.get("profileNameSender").getAsString());
		assertEquals("Hi Bob <3", Html.fromHtml(sent.get("messageText").getAsString()).toString());

		TextView typing = (TextView) screen.get().findViewById(R.id.IsTyping);
		bob.Typing(conversationId, true);
		WaitFor("Bob typing", () -> typing.getVisibility() == View.VISIBLE);

		bob.Send(conversationId, alice.ID(), "Hi Alice & all");
		WaitFor("Bob's message at Alice's", () -> Rows(list).contains("Hi Alice & all"));
		// Alice's own message shows once (its echo is dropped) and marked as sent.
		assertEquals(Arrays.asList("Hello", "Hi Bob <3", "Hi Alice & all"), Rows(list));
		Drawable.ConstantState sentMark = App().getDrawable(R.drawable.messages_send_icon).getConstantState();
		WaitFor("the sent mark", () -> list.getAdapter().getView(1, null, list).findViewById(R.id.MessageListStatus).getBackground().getConstantState() == sentMark);
		WaitFor("Bob's typing to end", () -> typing.getVisibility() == View.INVISIBLE);

		screen.pause().stop();
		WaitFor("leaving the conversation", () -> !App().ChatService().IsSubscribedToConversation(conversationId));
	}

	private static List<String> Rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.MessageListItemText);
			if (text != null)
				rows.add(text.getText().toString());
		}
		return rows;
	}
}
