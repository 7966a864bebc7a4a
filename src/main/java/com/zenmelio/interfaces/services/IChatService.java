/*
 * Declares a chat service that takes a user identity at initialization, publishes to a
 * conversation or a global channel, and subscribes to or unsubscribes from conversation, global
 * and private channels.
 */
package com.zenmelio.interfaces.services;

import com.zenmelio.model.Profile;
import com.zenmelio.utils.Action;

public interface IChatService {

	void Initialize(Profile.User identity);
	/**
	 * Returns void, so completion can only be signalled through the given Action.
	 */
	void Disconect(Action onComplete);
	/**
	 * Sending, success and failure each get their own handler, and timeStamp is sent as the
	 * message id.
	 */
	void PublishToConversation(String timeStamp, String conversationId, Profile.User identity, String profileIDReceiver, String message, Action onSending, Action onSuccess, Action onFailure);
	void PublishToGlobal(Profile.User identity, String message, Action onSending, Action onSuccess, Action onFailure);
	void SubscribeToConversation(String conversationId);
	void UnsubscribeFromConversation(String conversationId);
	/**
	 * The only member here that returns a value: whether a conversation id is subscribed.
	 */
	boolean IsSubscribedToConversation(String conversationId);
	void SubscribeToGlobal();
	void UnsubscribeFromGlobal();
	void SubscribeToPrivate();
	/**
	 * Unlike the other subscribe and unsubscribe calls, this one takes success and error handlers.
	 */
	void UnsubscribeFromPrivate(final Action onSuccess, final Action onError);

}
