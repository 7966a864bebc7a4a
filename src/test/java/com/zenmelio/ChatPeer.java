package com.zenmelio;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.simple.JSONObject;

import fm.NullableBoolean;
import fm.SingleAction;
import fm.websync.Client;
import fm.websync.ConnectArgs;
import fm.websync.PublishArgs;
import fm.websync.SubscribeArgs;
import fm.websync.SubscribeReceiveArgs;

/**
 * The other member's app as far as chat goes: its own messaging client against the relay,
 * connected, subscribed and publishing with the meta and payloads ChatService and the Conversation
 * screen send.
 */
class ChatPeer {

	final Profile.User Identity;
	/** What reached this peer on the conversation channel, oldest first. */
	final List<JsonObject> Received = Collections.synchronizedList(new ArrayList<JsonObject>());
	private final Client _client;

	ChatPeer(Profile.User identity) throws Exception {
		Identity = identity;
		_client = new Client(GlobalConfig.ServiceUrl());
		final JSONObject meta = new JSONObject();
		meta.put("profileID", identity.ID());
		meta.put("isMobile", true);
		meta.put("platform", GlobalConfig.CurrentPlatform());
		_client.connect(new ConnectArgs() {{
			setMetaJson(meta.toJSONString());
		}});
		AppTest.WaitFor("the other member's connection", () -> _client.getIsConnected());
	}

	/** Opens the conversation as the Conversation screen does: a subscription to its channel. */
	void Enter(String conversationId) throws Exception {
		final String channel = "/c/" + conversationId;
		_client.subscribe(new SubscribeArgs(channel) {{
			setAutoResubscribe(NullableBoolean.trueValue());
			setOnReceive(new SingleAction<SubscribeReceiveArgs>() {
				@Override
				public void invoke(SubscribeReceiveArgs e) {
					Received.add(new Gson().fromJson(e.getDataJson(), JsonObject.class));
				}
			});
		}});
		AppTest.WaitFor("the other member in the conversation", () -> _client.getSubscribedChannels().length > 0);
	}

	/** Sends what Conversation's send button publishes (event 205). */
	void Send(String conversationId, String receiverId, String text) throws Exception {
		JSONObject data = new JSONObject();
		data.put("event", 205);
		data.put("messageText", TextUtils.htmlEncode(text));
		data.put("profileIDSender", Identity.ID());
		data.put("profileIDReceiver", receiverId);
		data.put("profileGenderSender", Identity.Gender());
		data.put("profileNameSender", Identity.DisplayName());
		data.put("isMobile", true);
		data.put("platform", GlobalConfig.CurrentPlatform());
		data.put("MsgId", String.valueOf(System.currentTimeMillis()));
		_client.publish(new PublishArgs("/c/" + conversationId, data.toJSONString()));
	}

	/** The typing state this member's app would publish (event 206). */
	void Typing(String conversationId, boolean isTyping) throws Exception {
		JSONObject data = new JSONObject();
		data.put("event", 206);
		data.put("profileIDTyping", Identity.ID());
		data.put("isTyping", isTyping);
		_client.publish(new PublishArgs("/c/" + conversationId, data.toJSONString()));
	}

	/**
	 * The signed-in member writes to this peer by the app's message service (as from a profile),
	 * so that a conversation exists; returns its id.
	 */
	String ConversationFromApp(String text) {
		List<Intent> sent = AppTest.Receive("com.zenmelio.SendMessageMessage");
		AppTest.App().MessageService().SendMessage(Identity.ID(), text, false);
		AppTest.WaitFor("the first message", () -> !sent.isEmpty());
		List<Intent> conversations = AppTest.Receive("com.zenmelio.GetConversationsMessage");
		AppTest.App().MessageService().GetConversations(null);
		AppTest.WaitFor("the conversations", () -> !conversations.isEmpty());
		APIResponses.ConversationsResponse response = conversations.get(0).getParcelableExtra("com.zenmelio.GetConversationsMessage");
		return response.Conversations().get(0).ID();
	}
}
