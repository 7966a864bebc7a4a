package com.zenmelio.interfaces.services;

import com.zenmelio.model.Profile;
import com.zenmelio.utils.Action;

public interface IChatService {

	void Initialize(Profile.User identity);
	void Disconect(Action onComplete);
	/**
	 * Success, timeout and error each get their own handler, and pushMessage is passed alongside
	 * the chat message.
	 */
	void PublishToConversation(String conversationId, String profileId, Profile.User identity, String message, String pushMessage, Action onSuccess, Action onTimeout, Action onError);
	void PublishToGlobal(Profile.User identity, String message, Action onSuccessHandler, Action onTimeoutHandler, Action onError);
	void SubscribeToConversation(String conversationId);
	void UnsubscribeFromConversation(String conversationId);
	/**
	 * This is the only synchronous query here; the other methods return void.
	 */
	boolean IsSubscribedToConversation(String conversationId);
	void SubscribeToGlobal();
	void UnsubscribeFromGlobal();
	void SubscribeToPrivate();
	void UnsubscribeFromPrivate(final Action onSuccess, final Action onError);

}
