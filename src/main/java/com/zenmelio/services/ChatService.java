/*
 * Manages one shared WebSync client for real-time chat: it connects with the user's profile,
 * subscribes to private, global and per-conversation channels, publishes chat messages and
 * unsubscribes. The client, identity, platform, private ticket id and confirmed-channel list are
 * static, so every ChatService object shares them. Initialize must run first: its connect-success
 * handler stores the server's ticket id and then subscribes to the private channel. Later
 * subscribe calls read the identity it stored. Incoming messages reach the app through static
 * Action hooks, and every subscription passes through SubscribeToChanel so the local channel list
 * tracks confirmed subscriptions.
 */
package com.zenmelio.services;

import android.text.TextUtils;
import android.util.Log;

import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.Profile;
import com.zenmelio.utils.Action;

import fm.NullableBoolean;
import fm.SingleAction;
import fm.websync.Client;
import fm.websync.ConnectArgs;
import fm.websync.ConnectFailureArgs;
import fm.websync.ConnectSuccessArgs;
import fm.websync.DisconnectArgs;
import fm.websync.DisconnectCompleteArgs;
import fm.websync.PublishArgs;
import fm.websync.PublishCompleteArgs;
import fm.websync.PublishFailureArgs;
import fm.websync.PublishSuccessArgs;
import fm.websync.SubscribeArgs;
import fm.websync.SubscribeFailureArgs;
import fm.websync.SubscribeReceiveArgs;
import fm.websync.SubscribeSuccessArgs;
import fm.websync.UnsubscribeArgs;
import fm.websync.UnsubscribeFailureArgs;
import fm.websync.UnsubscribeSuccessArgs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class ChatService {

    /**
     * Integer event codes carried in message payloads; within this class only ChatMessage is
     * written, into the event field of each conversation message.
     */
    public static class EventTypes {

        public static final int ShowPublicChatMembers = 701;
        public static final int ShowNewPublicChatMember = 702;
        public static final int RemovePublicChatMember = 703;
        public static final int ShowPublicCountryChatMembers = 704;

        public static final int ProfileNotAvailableForChat = 203;
        public static final int MailMessage = 207;
        public static final int KickUser = 900;

        public static final int ChatMessage = 205;
        public static final int Typing = 206;
        public static final int SocialStreamEntryPublished = 1000;

        public static final int PublicCountryChatCount = 501;
        public static final int OnlineFavoritesCount = 502;
        public static final int ShowNewOnlineFavourite = 801;
        public static final int RemoveOnlineFavourite = 802;
        public static final int ShowOnlineFavourites = 803;
        public static final int RequestOnlineFavouritesList = 804;
        public static final int RequestAllFavouritesList = 805;
        public static final int SendAllFavouritesList = 806;

        public static final int Subscribe = 601;
        public static final int UpdateNewVisitsCount = 1001;

        public static final int PaymentProcessed = 1100;
        public static final int UpdateUnreadMessageCount = 301;
        public static final int PublicGlobalChatCount = 401;
        public static final int ManagerLog = 9000;

        public static final int TestMessage = 9999;
    }

    ;
    /**
     * MessageFormat fills {0} with the conversation id, so id "42" gives channel "/c/42".
     */
    private final String ConversationChannel = "/c/{0}";
    private final String GlobalChannel = "/n/global";
    /**
     * Filled with the private ticket id from the connect response, so ticket "t1" gives "/n/t1".
     * It shares the "/n/" prefix with the global channel.
     */
    private final String PrivateMobileChannel = "/n/{0}";
    private static Action OnReceivePrivateChannel;

    public static Action OnReceivePrivateChannel() {
        return OnReceivePrivateChannel;
    }

    /**
     * Unlike the other setters, this one keeps the first handler: once one is set, later calls are
     * ignored, so this setter cannot replace or clear it.
     */
    public static void setOnReceivePrivateChannel(Action onReceivePrivateChannel) {
        if (OnReceivePrivateChannel == null)
            OnReceivePrivateChannel = onReceivePrivateChannel;
    }

    private static Action OnSuccessConversation;

    public static Action OnSuccessConversation() {
        return OnSuccessConversation;
    }

    /**
     * Overwrites any earlier handler. It is invoked with the subscribe-success args when a
     * conversation subscription is confirmed.
     */
    public static void setOnSuccessConversation(Action onSuccessConversation) {
        OnSuccessConversation = onSuccessConversation;
    }

    private static Action OnFailureConversation;

    public static Action getOnFailureConversation() {
        return OnFailureConversation;
    }

    public static void setOnFailureConversation(Action onFailureConversation) {
        OnFailureConversation = onFailureConversation;
    }

    private static Action OnReceiveConversation;

    public static Action OnReceiveConversation() {
        return OnReceiveConversation;
    }

    /**
     * Called with the conversation id and the receive args for every message on a subscribed
     * conversation channel.
     */
    public static void setOnReceiveConversation(Action onReceiveConversation) {
        OnReceiveConversation = onReceiveConversation;
    }

    /**
     * Used only when the shared client does not exist yet, so a later ChatService built with
     * another path keeps the first client.
     */
    private String _clientPath = "";

    /**
     * These fields are static, so every ChatService object shares them, including objects built
     * directly through the public constructor.
     */
    private static Client _client;
    /**
     * LockObject guards creation of the shared client; LockConnectObject serializes the connect
     * calls in Initialize.
     */
    private static Object LockObject = new Object();
    private static Object LockConnectObject = new Object();
    private static Profile.User _identity;
    private static ChatService instance = null;
    private static int _platform;


    /**
     * Returns the first instance created; once an instance exists, the path argument is ignored.
     */
    public static ChatService getInstance(String callingPath) {
        if (instance == null)
            instance = new ChatService(callingPath);
        return instance;
    }

    public ChatService(String clientPath) {
        _clientPath = clientPath;
        // The static platform value is overwritten by each constructor call and is sent in the
        // metadata of every connect, subscribe and publish.
        _platform = GlobalConfig.CurrentPlatform();

        synchronized (LockObject) {
            try {
                // A creation failure is printed and not rethrown, so construction itself does not
                // fail.
                if (_client == null)
                    _client = new Client(_clientPath);
            } catch (Exception EX) {
                EX.printStackTrace();
            }
        }
    }

    /**
     * Stays unset until a connect succeeds and the server's metadata supplies a ticketId. It names
     * the private channel and goes into the private and global subscribe metadata.
     */
    private String _privateTicketId;

    public void Initialize(Profile.User identity) {

        // A call made while the client is connected or still connecting is only logged, so the
        // stored identity stays the one from the earlier call.
        if (_client.getIsConnected() || _client.getIsConnecting()) {
            WriteLine("Was already initialized");
        } else {
            // The identity is stored before the connect is attempted, so it stays set even if
            // connecting fails.
            _identity = identity;
            synchronized (LockConnectObject) {

                final JSONObject data = new JSONObject();
                data.put("profileID", _identity.ID());
                data.put("isMobile", true);
                data.put("platform", _platform);

                try {
                    _client.connect(new ConnectArgs() {{
                        setMetaJson(data.toJSONString());
                        setOnSuccess(new SingleAction<ConnectSuccessArgs>() {
                            @Override
                            public void invoke(ConnectSuccessArgs e) {
                                // Parses the server's connect metadata as JSON and reads its
                                // ticketId. The private subscription is made only after this,
                                // because its channel name needs the ticket.
                                JSONObject connectMeta = (JSONObject) JSONValue.parse(e.getMetaJson());
                                _privateTicketId = (String) connectMeta.get("ticketId");
                                SubscribeToPrivate();
                            }
                        });
                        setOnFailure(new SingleAction<ConnectFailureArgs>() {
                            @Override
                            public void invoke(ConnectFailureArgs e) {
                                WriteLine("Could not connect to WebSync.");
                                ChatService.WriteLine(e.getException().getMessage());
                                WriteLine();
                                // Retry is turned off, so the client does not repeat this connect;
                                // another Initialize call is needed to try again.
                                e.setRetry(false);
                            }
                        });
                    }});
                } catch (Exception EX) {
                    EX.printStackTrace();
                }
            }
        }
    }

    public void Disconect(final Action onComplete) {
        // Does nothing when the client is not connected, and in that case onComplete is never
        // called. A null onComplete is allowed.
        if (_client.getIsConnected())

        {
            try {
                _client.disconnect(new DisconnectArgs() {{
                    setOnComplete(new SingleAction<DisconnectCompleteArgs>() {
                        public void invoke(DisconnectCompleteArgs e) {
                            if (onComplete != null) {
                                onComplete.Invoke(e);
                            }
                        }
                    });
                }});
            } catch (Exception EX) {
                EX.printStackTrace();
            }
        }

    }

    public void SubscribeToPrivate() {

        // Without a ticket id the private channel name cannot be built, so the call only logs.
        // This happens when it runs before a connect has succeeded.
        if (TextUtils.isEmpty(_privateTicketId)) {
            WriteLine("SubscribeToPrivate with _privateTicketId empty !");
        } else {

            final JSONObject data = new JSONObject();
            data.put("profileID", _identity.ID());
            data.put("ticketID", _privateTicketId);
            data.put("isMobile", true);
            data.put("platform", _platform);
            // Besides the ids sent by the other subscriptions, the private subscription also sends
            // the user's country code and gender.
            data.put("countryCode", _identity.Localization().CountryCode());
            data.put("gender", _identity.Gender());

            try {
                SubscribeToChanel(new SubscribeArgs(MessageFormat.format(PrivateMobileChannel, _privateTicketId)) {{
                    // Auto-resubscribe is off for this channel, unlike the global and conversation
                    // channels. A new private subscription comes from the connect-success handler
                    // after a fresh connect.
                    setAutoResubscribe(NullableBoolean.falseValue());
                    setMetaJson(data.toJSONString());
                    setOnSuccess(new SingleAction<SubscribeSuccessArgs>() {
                        public void invoke(SubscribeSuccessArgs e) {
                        }
                    });
                    setOnFailure(new SingleAction<SubscribeFailureArgs>() {
                        @Override
                        public void invoke(SubscribeFailureArgs e) {
                        }
                    });
                    setOnReceive(new SingleAction<SubscribeReceiveArgs>() {
                        @Override
                        public void invoke(SubscribeReceiveArgs e) {

                            // Exceptions thrown by the app's handler are caught and printed so
                            // they do not propagate into the client's receive callback.
                            try {
                                if (OnReceivePrivateChannel != null)
                                    OnReceivePrivateChannel.Invoke(e);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });
                }});
            } catch (Exception EX) {
                EX.printStackTrace();
            }
        }
    }

    public void UnsubscribeFromPrivate(Action onSuccess, Action onFailure) {
        // Uses the current ticket id. If none is set, MessageFormat renders the null as "null",
        // and "/n/null" is not among the client's subscribed channels, so the call only logs.
        UnsubscribeFromChanel(MessageFormat.format(PrivateMobileChannel, _privateTicketId), onSuccess, onFailure);
    }

    public void SubscribeToConversation(
            final String conversationId) {

        final String conversationChanel = MessageFormat
                .format(ConversationChannel, conversationId);

        final JSONObject data = new JSONObject();
        data.put("profileID", _identity.ID());
        // Here the ticketID field carries the profile id, whereas the private and global
        // subscriptions send the private ticket id.
        data.put("ticketID", _identity.ID());
        data.put("isMobile", true);
        data.put("platform", _platform);

        try {
            SubscribeToChanel(new SubscribeArgs(conversationChanel) {{
                // Auto-resubscribe is on, so the client is asked to renew this subscription by
                // itself.
                setAutoResubscribe(NullableBoolean.trueValue());
                setMetaJson(data.toJSONString());
                setOnSuccess(new SingleAction<SubscribeSuccessArgs>() {
                    public void invoke(SubscribeSuccessArgs e) {
                        if (OnSuccessConversation != null)
                            OnSuccessConversation.Invoke(e);
                    }
                });
                setOnFailure(new SingleAction<SubscribeFailureArgs>() {
                    @Override
                    public void invoke(SubscribeFailureArgs e) {

                    }
                });
                setOnReceive(new SingleAction<SubscribeReceiveArgs>() {
                    @Override
                    public void invoke(SubscribeReceiveArgs e) {
                        try {


                            // Passes along the conversation id captured from the enclosing call,
                            // so one handler can serve every conversation.
                            if (OnReceiveConversation != null)
                                OnReceiveConversation.Invoke(conversationId, e);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }});
        } catch (Exception EX) {
            EX.printStackTrace();
        }
    }

    public void UnsubscribeFromConversation(String conversationId) {
        final String chanel = MessageFormat.format(ConversationChannel, conversationId);
        // No callbacks are passed. The channel leaves the local list only after the client
        // confirms the unsubscribe.
        UnsubscribeFromChanel(chanel, null, null);
    }

    public void PublishToConversation(String timeStamp, String conversationId, Profile.User profile
            , String profileIDReceiver, String message, Action onSending, Action onSuccess, Action onFailure) {

        String channel = MessageFormat.format(ConversationChannel, conversationId);

        // HTML-encoded before sending, e.g. "a<b" is sent as "a&lt;b".
        message = TextUtils.htmlEncode(message);

        final JSONObject data = new JSONObject();
        data.put("event", ChatService.EventTypes.ChatMessage);
        data.put("messageText", message);
        // The sender's id, gender and name come from the profile argument, not from the stored
        // identity.
        data.put("profileIDSender", profile.ID());
        data.put("profileIDReceiver", profileIDReceiver);
        data.put("profileGenderSender", profile.Gender());
        data.put("profileNameSender", profile.DisplayName());
        data.put("isMobile", true);
        data.put("platform", _platform);
        data.put("MsgId", timeStamp);


        PublishToChannel(channel, data.toJSONString(), onSending, onSuccess, onFailure);
    }

    public boolean IsSubscribedToConversation(String conversationId) {

        // Answers from the local list, which only confirmed subscribe callbacks fill, so a
        // subscription still in flight reports false.
        String channel = MessageFormat.format(ConversationChannel, conversationId);

        return IsSubscribedToChannel(channel);

    }

    public void SubscribeToGlobal() {

        final JSONObject data = new JSONObject();
        data.put("profileID", _identity.ID());
        // Sends the private ticket id, which is still null if this runs before a connect has
        // succeeded.
        data.put("ticketID", _privateTicketId);
        data.put("isMobile", true);
        data.put("platform", _platform);

        try {
            // Sets no caller callbacks; the wrapper in SubscribeToChanel still records the channel
            // on success.
            SubscribeToChanel(new SubscribeArgs(GlobalChannel) {{
                setAutoResubscribe(NullableBoolean.trueValue());
                setMetaJson(data.toJSONString());
            }});
        } catch (Exception EX) {
            EX.printStackTrace();
        }

    }

    public void UnsubscribeFromGlobal() {

    }

    public void PublishToGlobal(Profile.User profile,
                                String message, Action onSending, Action onSuccess, Action onFailure) {


    }

    private static void PublishToChannel(final String chanel, String dataJson
            , final Action onSending, final Action onSuccess, final Action onFailure) {


        // onSending runs synchronously before the publish is issued. If publish throws, neither
        // onSuccess nor onFailure is called afterwards.
        if (onSending != null)
            onSending.Invoke();

        final JSONObject data = new JSONObject();
        // The publish metadata carries only the platform; sender details travel in the payload
        // JSON.
        data.put("platform", _platform);
        try {

            _client.publish(new
                    PublishArgs(chanel, dataJson) {{
                setMetaJson(data.toJSONString());
                setOnSuccess(new SingleAction<PublishSuccessArgs>() {
                    public void invoke(PublishSuccessArgs e) {
                        WriteLine("PublishToChannel success");
                        if (onSuccess != null)
                            onSuccess.Invoke();
                    }
                });
                setOnFailure(new SingleAction<PublishFailureArgs>() {
                    public void invoke(PublishFailureArgs e) {
                        WriteLine("PublishToChannel : " + chanel + " failure");
                        if (onFailure != null)
                            onFailure.Invoke();
                    }
                });
                setOnComplete(new SingleAction<PublishCompleteArgs>() {
                    public void invoke(PublishCompleteArgs e) {
                        WriteLine("PublishToChannel complete");

                    }
                });
            }});
        } catch (Exception EX) {
            EX.printStackTrace();
        }
    }

    /**
     * Holds the channel names this client has confirmed as subscribed. The callbacks guard it by
     * synchronizing on the list itself and skip names already present, so it has no duplicates.
     */
    static List<String> Channels = new ArrayList<String>();

    // Wraps the caller's callbacks to keep the list of subscribed channels up to date
    private static void SubscribeToChanel(SubscribeArgs args) {
        // Each original handler is captured before it is replaced, so the wrapper can still call
        // it after updating the list.
        final SingleAction<SubscribeSuccessArgs> tempSuccess = args.getOnSuccess();
        args.setOnSuccess(new SingleAction<SubscribeSuccessArgs>() {
            @Override
            public void invoke(SubscribeSuccessArgs arg0) {
                synchronized (Channels) {
                    if (
                            !Channels.contains(arg0.getChannel())) {
                        Channels.add(arg0.getChannel());
                    }
                }
                WriteLine("Sucesfully subscribed to " + arg0.getChannel());
                if (tempSuccess != null)
                    tempSuccess.invoke(arg0);
            }
        });

        final SingleAction<SubscribeFailureArgs> tempFailure = args.getOnFailure();
        args.setOnFailure(new SingleAction<SubscribeFailureArgs>() {
            @Override
            public void invoke(SubscribeFailureArgs arg0) {
                // Retry is switched on before the caller's handler runs. The channel is also taken
                // out of the list, so IsSubscribedToChannel reports false for it.
                arg0.setRetry(true);

                synchronized (Channels) {
                    if (
                            Channels.contains(arg0.getChannel())) {
                        Channels.remove(arg0.getChannel());
                    }

                }
                WriteLine("Failed to Subscribe to channel " + arg0.getChannel());
                if (tempFailure != null)
                    tempFailure.invoke(arg0);
            }
        });


        try {
            _client.subscribe(args);
        } catch (Exception EX) {
            EX.printStackTrace();
        }
    }

    private static void UnsubscribeFromChanel(final String chanel, final Action onSuccess, final Action onFailure) {

        // This check uses the client's own subscribed channels, not the local list. A channel that
        // was never subscribed, such as "/c/7", only produces a log line.
        String[] chs = _client.getSubscribedChannels();
        if (!Arrays.asList(chs).contains(chanel)) {
            WriteLine("Trying to unsubscribe from invalid channel : " + chanel);
        } else {

            try {
                _client
                        .unsubscribe(new UnsubscribeArgs(chanel) {{
                            setOnSuccess(new SingleAction<UnsubscribeSuccessArgs>() {
                                public void invoke(UnsubscribeSuccessArgs e) {

                                    // The caller's handler runs before the channel is removed from
                                    // the local list, so the list still holds the channel while
                                    // that handler runs.
                                    if (onSuccess != null)
                                        onSuccess.Invoke(e);

                                    WriteLine("Succesfully unsubscribed : " + chanel);

                                    synchronized (Channels) {
                                        if (Channels.contains(chanel)) {
                                            Channels.remove(chanel);
                                        }
                                    }

                                }
                            });
                            setOnFailure(new SingleAction<UnsubscribeFailureArgs>() {
                                public void invoke(UnsubscribeFailureArgs e) {
                                    // Asks the client to retry the failed unsubscribe; the
                                    // caller's handler is told about each failure.
                                    e.setRetry(true);
                                    if (onFailure != null)
                                        onFailure.Invoke(e);


                                    WriteLine("Failed to Unsubscribe : " + chanel);
                                }
                            });
                        }});
            } catch (Exception EX) {
                EX.printStackTrace();
            }
        }
    }

    private static boolean IsSubscribedToChannel(String channel) {

        return Channels.contains(channel);

    }

    /**
     * Logs an empty warning line under the "websync" tag, which serves as a separator after
     * connect-failure details.
     */
    private static void WriteLine() {
        Log.w("websync", "");
    }

    /**
     * Every log line in this class goes out at warning level under the "websync" tag.
     */
    static void WriteLine(String p) {

        Log.w("websync", p);
    }

}
