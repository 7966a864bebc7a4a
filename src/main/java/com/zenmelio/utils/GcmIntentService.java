/*
 * Handles each incoming Google Cloud Messaging intent on the IntentService worker thread and turns
 * ordinary messages into a local notification. It parses the numeric "Type" extra and builds a
 * NotificationViewModel; type 1 gets the chat subclass, which carries the sender's elite flag and
 * conversation id. It then copies the sender id, type and title from the extras and passes the
 * model to the ApplicationController. Send-error and deleted messages are ignored. Every path ends
 * by handing the intent to SampleBroadcastReceiver.completeWakefulIntent.
 */
package com.zenmelio.utils;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.zenmelio.ApplicationController;
import com.zenmelio.activity.Conversation;
import com.zenmelio.model.NotificationViewModel;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;

    public GcmIntentService() {
        // IntentService uses this name for its worker thread.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Only a non-empty bundle is examined; an empty one falls through to completing the
        // intent.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                try
                {
                    // A missing or non-numeric "Type" throws here; the catch below absorbs it, so
                    // no notification is created.
                    int type = Integer.parseInt(extras.getString("Type"));
                    NotificationViewModel mdl;
                    // Type 1 is a chat message notification
                    if (type == 1)
                    {
                        mdl = new NotificationViewModel.NotificationMessageViewModel(extras.getBoolean("SenderIsElite"), extras.getString("ConversationId"));
                    }
                    else
                    {
                        mdl = new NotificationViewModel();
                    }

                    if (extras != null)
                    {
                        // Only the three listed keys are copied and every other key is ignored;
                        // "Type" reuses the integer already parsed instead of reading the string
                        // again.
                        for (String key : extras.keySet())
                        {
                            if (key.equals("SenderProfileId"))
                            {
                                mdl.setSenderProfileId(extras.getString(key));
                            }
                            else if (key.equals("Type"))
                            {
                                mdl.setType(type);
                            }
                            else if (key.equals("Title"))
                            {
                                mdl.setTitle(extras.getString(key));

                            }
                        }
                    }
                    if(getApplication() != null)
                    {
                        ApplicationController ctrl = (ApplicationController)getApplication();
                        // Skips the notification only when all three hold: it is a chat message
                        // (type 1), the Conversation activity is current, and that conversation's
                        // profile id equals the sender's. Example: a type 1 message from profile A
                        // while the user is viewing the chat with A is dropped, but the same
                        // message shown on any other screen is posted.
                        if (!(mdl.Type() == 1 && Conversation.class.getName().equals(ctrl.CurrentActivityType()) && ctrl.ProfileIdFromCurrentConversation().equals(mdl.SenderProfileId())))
                        {
                            ctrl.CreateNotification(mdl, true);
                        }
                    }
                }
                catch (Exception ex)
                {
                }
            }
        }
        // Runs on every path, including ignored message types and exceptions caught above.
        SampleBroadcastReceiver.completeWakefulIntent(intent);
    }
}
