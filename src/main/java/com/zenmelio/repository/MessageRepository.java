/*
 * Wraps the /Message endpoints for sending a message and for reading the conversation list or a
 * single conversation. Each public method checks connectivity first and defers to the application
 * controller when offline. Otherwise it sends an asynchronous multipart POST with an OAuth
 * Authorization header. Valid bodies are delivered only as broadcast intents whose action and
 * extra key are the same string, and failures are passed to BaseRepository's handler with
 * authorization checks off.
 */
package com.zenmelio.repository;

import android.content.Intent;

import com.zenmelio.ApplicationController;
import com.zenmelio.interfaces.repositories.IMessageRepository;
import com.zenmelio.model.APIResponses;
import com.zenmelio.utils.Utilities;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;

public class MessageRepository  extends BaseRepository implements IMessageRepository {
    private static MessageRepository instance = null;
    /**
     * Returns one shared instance, created on first use.
     */
    public static MessageRepository getInstance() {
        if(instance == null)
        {
            instance = new MessageRepository();
        }
        return instance;
    }
    private MessageRepository(){}


	/**
	 * Sends the target profile, the text and the invite flag as separate multipart parts; the
	 * typed response is what gets broadcast on success.
	 */
	private interface RequestSendMessage {
		@Multipart
		@POST("/SendMessage")
		void execute(@Header("Authorization") String authorization, @Part("profileID") String profileID, @Part("message") String message, @Part("isInvite") boolean isInvite, Callback<APIResponses.InviteSentMessage> resp); }

	/**
	 * profileID is final because the callback reads it after this method has returned.
	 */
	public void SendMessage(String accessToken, final String profileID, String message, boolean isInvite)
	{
		if(!ApplicationController.HasInternetConnection()){
			ApplicationController.NoInternetConection();
		} else {
			RestAdapter clientProfile = Utilities.getRestAdapterTimeSensitive("/Message");

			RequestSendMessage requestSendMessage = clientProfile.create(RequestSendMessage.class);
			requestSendMessage.execute("OAuth " + accessToken, profileID, message, isInvite, new Callback<APIResponses.InviteSentMessage>() {
				@Override
				public void success(APIResponses.InviteSentMessage res, retrofit.client.Response response) {
					if(IsValidResponse(res, response)){
						final Intent intent = new Intent("com.zenmelio.SendMessageMessage");
						intent.putExtra("com.zenmelio.SendMessageMessage", res);
						Utilities.sendResponse(intent);

						// A second broadcast follows every valid send, whether or not isInvite was
						// set, and carries only the target profile ID.
						final Intent intent2 = new Intent("com.zenmelio.SendInvitationMessage");
						intent2.putExtra("com.zenmelio.SendInvitationMessage", profileID);
						Utilities.sendResponse(intent2);

					}

				}

				@Override
				public void failure(RetrofitError retrofitError) {
					// A failed send broadcasts neither intent; only the error handling in
					// BaseRepository runs.
					IsValidResponse(retrofitError, false);
				}
			});
		}
	}

    /**
     * dateString is passed through unchanged, so its format is whatever the server accepts.
     */
    private interface RequestGetConversations {
        @Multipart
        @POST("/GetConversationsNew")
        void execute(@Header("Authorization") String authorization, @Part("dateString") String dateString, Callback<APIResponses.ConversationsResponse> resp); }

    public void GetConversations(String accessToken, final String dateString)
    {
        if(!ApplicationController.HasInternetConnection()){
            ApplicationController.NoInternetConection();
        } else {
            RestAdapter clientProfile = Utilities.getRestAdapterTimeSensitive("/Message");

            RequestGetConversations requestGetConversations = clientProfile.create(RequestGetConversations.class);
            requestGetConversations.execute("OAuth " + accessToken, dateString, new Callback<APIResponses.ConversationsResponse>() {
                @Override
                public void success(APIResponses.ConversationsResponse res, retrofit.client.Response response) {
                    // A null body broadcasts a connection error instead of the conversations
                    // result.
                    if(IsValidResponse(res, response)){
                        final Intent intent = new Intent("com.zenmelio.GetConversationsMessage");
                        intent.putExtra("com.zenmelio.GetConversationsMessage", res);
                        Utilities.sendResponse(intent);
                    }

                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    IsValidResponse(retrofitError, false);
                }
            });
        }
    }

    /**
     * Identifies the conversation by ID and a numeric type, with a date string sent alongside; all
     * three go as form parts.
     */
    private interface RequestGetConversation {
        @Multipart
        @POST("/GetConversationNew")
        void execute(@Header("Authorization") String authorization, @Part("conversationID") String conversationID, @Part("type") int type, @Part("dateString") String dateString, Callback<APIResponses.ConversationResponse> resp); }

    /**
     * The result reaches only receivers registered for com.zenmelio.GetConversation, and nothing
     * is returned here.
     */
    public void GetConversation(final String accessToken, final String conversationID, final int type, final String dateString)
    {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
        } else {
            RestAdapter clientProfile = Utilities.getRestAdapterTimeSensitive("/Message");

            RequestGetConversation request = clientProfile.create(RequestGetConversation.class);
            request.execute("OAuth " + accessToken, conversationID, type, dateString, new Callback<APIResponses.ConversationResponse>() {
                @Override
                public void success(APIResponses.ConversationResponse res, Response response) {
                    // As with the other calls, a null body produces the connection-error broadcast
                    // and skips the result intent.
                    if (IsValidResponse(res, response)) {
                        final Intent intent = new Intent("com.zenmelio.GetConversation");
                        intent.putExtra("com.zenmelio.GetConversation", res);
                        Utilities.sendResponse(intent);
                    }

                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    IsValidResponse(retrofitError, false);
                }
            });
        }
    }



    @Override
    public void DeleteConversation(String accessToken, String conversationID) {

    }

    @Override
    public void SaveCafeOfferMessage(String accessToken, String offerID, String cafeName, String offerInfo, double offerLat, double offerLng) {

    }
}
