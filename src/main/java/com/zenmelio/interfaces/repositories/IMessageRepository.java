package com.zenmelio.interfaces.repositories;

/**
 * Conversation calls are keyed by conversationID, SendMessage by the receiver's profileID. Both Get
 * calls also take a date string.
 */
public interface IMessageRepository
{
    void GetConversations(String accessToken, String dateString);
    void GetConversation(String accessToken, String conversationID, int type, String dateString);
    void DeleteConversation(String accessToken, String conversationID);
    void SendMessage(String accessToken, String profileID, String message, boolean isInvite);
    void SaveCafeOfferMessage(String accessToken, String profileId, String messageId, String placeName, double latitude, double longitude);
}
