package com.zenmelio.interfaces.repositories;

/**
 * Conversation calls are keyed by auctioneerId. Only GetConversation is paged, and it also takes a
 * search string.
 */
public interface IMessageRepository
{
    void GetConversations(String accessToken, String search);
    void GetConversation(String accessToken, String auctioneerId, int page, String searchString);
    void DeleteConversation(String accessToken, String auctioneerId);
    void SendMessage(String accessToken, String auctioneerId, String message, boolean coffeeRequestMessage);
    void SaveCafeOfferMessage(String accessToken, String profileId, String messageId, String placeName, double latitude, double longitude);
}
