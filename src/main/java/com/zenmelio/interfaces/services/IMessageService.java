/*
 * Declares sending messages, deleting a conversation, and fetching one or all conversations
 * relative to a last request date. It also saves a cafe offer message with coordinates.
 */
package com.zenmelio.interfaces.services;

import java.util.Date;

public interface IMessageService {

	void SendMessage(String to, String message, boolean cafeOffer);
	void DeleteConversation(String conversationId);
	void GetConversation(String conversationId, int type, Date lastRequestDate);

	void GetConversations(Date lastRequestDate);
	void SaveCafeOfferMessage(String conversationId, String profileId, final String message, double latitude, double longitude);

}
