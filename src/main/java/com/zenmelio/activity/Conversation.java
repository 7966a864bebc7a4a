/*
 * Shows one chat conversation and keeps it live. Before loading, it sends the user to the terms,
 * email-wait or profile-verification screen if their account needs it. Otherwise LoadData asks
 * MessageService for the newest page, and a broadcast receiver turns each response into date
 * headers, cafe offers and message rows in _messages. The _endlessList FirstLoad flag routes a
 * response either to the first-load path, which builds the layout through SetContent, or to the
 * paging path, which prepends older rows. Sending goes through ChatService, whose three callbacks
 * add a row and then update its Status by TimeStamp. Live chat and typing events arrive through
 * static ChatService handlers set in onResume.
 */
package com.zenmelio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.adapter.MessagesListAdapter;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.MessageViewModel;
import com.zenmelio.model.Profile;
import com.zenmelio.model.ProfilePushNotificationInfo.PushNotificationType;
import com.zenmelio.services.ChatService;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.FixedSizeList;
import com.zenmelio.utils.Utilities;
import com.zenmelio.view.EndlessList;
import com.zenmelio.view.HeaderConversation;
import com.zenmelio.view.IMessageItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fm.websync.SubscribeReceiveArgs;
import fm.websync.SubscribeSuccessArgs;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * One instance can show several conversations in turn, because onNewIntent reloads it without
 * recreating the activity.
 */
public class Conversation extends BaseActivity {

    /**
     * _conversationId and _profileId come from the intent extras in LoadData. _pictureId is
     * overwritten by every conversation response before SetHeader reads it.
     */
    private String _conversationId, _profileId, _pictureId;
    /**
     * Created of the first message of the most recent page. The paging action passes it to
     * GetConversation to ask for the page before it.
     */
    private Date _lastDate;
    private HeaderConversation _header;
    /**
     * Backing list for the adapter, built with 50. The response callbacks, the send callbacks and
     * the live receive handler all change it, and the adapter is notified afterwards.
     */
    private FixedSizeList<IMessageItem> _messages = new FixedSizeList<IMessageItem>(50);
    private EditText _messageEditText;

    /**
     * Holds the "ddMMyyyy" key of each day that already has a header row, so a day gets at most
     * one header across the first load and later pages. LoadData clears it.
     */
    private List<String> _addedDateHeaders = new ArrayList<String>();

    private MessagesListAdapter _listAdapter;
    private ListView _listView;

    private EndlessList _endlessList;

    /**
     * Created once in the first LoadData call and kept for later intents; onDestroy unregisters
     * it.
     */
    private BroadcastReceiver _getConversationToken;
    /**
     * Read from the intent in LoadData. It changes what Back does and is forwarded to the billing
     * screen.
     */
    private boolean _fromPushNotification;

    /**
     * Day-only pattern: two times on the same calendar day format to the same key, whatever the
     * hour.
     */
    private final String DateTimeFormat = "ddMMyyyy";
    private SimpleDateFormat _dateTimeFormat;

    /**
     * The formatter is built once, with the default locale, and reused for every header key.
     */
    public Conversation() {
        _dateTimeFormat = new SimpleDateFormat(DateTimeFormat, Locale.getDefault());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The three checks apply only when Identity is non-null, and they run in order: terms,
        // then email verification, then profile group. A null Identity skips them all and goes
        // straight to loading. Each redirect calls finish, so _endlessList is never created on
        // those paths.
        if (((ApplicationController) getApplication()).Identity() != null && !(((ApplicationController) getApplication()).Identity()).HasAcceptedNewTerms()) {
            Intent i = new Intent(this, CreateProfile2.class);
            i.putExtra("ShowSignupStep2", true);
            startActivity(i);
            finish();
        } else if (((ApplicationController) getApplication()).Identity() != null && !(((ApplicationController) getApplication()).Identity()).Account().EmailVerified()) {

            // The token goes into the query string of the wait page URL. The format call fills
            // only {0} with the API base URI.
            String token = ((ApplicationController) getApplication()).AuthenticationService().GetActiveAccountToken();

            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("WebviewUrl", MessageFormat.format("{0}/Views/WaitingToValidateEmail?oauth_token=" + token, GlobalConfig.APIUri()));
            intent.putExtra("ShowLogoutButton", true);
            startActivity(intent);
            finish();
        } else if (((ApplicationController) getApplication()).Identity() != null && ((ApplicationController) getApplication()).Identity().Membership().ProfileGroup() == Profile.Group.AwaitsValidations) {
            Intent i = new Intent(this, VerifyProfile.class);
            startActivity(i);
            finish();
        } else {
            // The paging action runs whenever the list's scroll listener decides to load more.
            _endlessList = new EndlessList(new Action() {
                @Override
                public void Invoke() {
                    // Paging is skipped until SetContent has run. After that, it asks for the page
                    // before _lastDate, which is the Created of the oldest message received.
                    if (!_endlessList.FirstLoad())
                        ((ApplicationController) getApplication()).MessageService().GetConversation(_conversationId, 0, _lastDate);
                }
            }, true);
            // Setting FirstLoad before LoadData makes the first response take the first-load path
            // that builds the layout. It also stops the paging action from running earlier.
            _endlessList.setFirstLoad(true);
            LoadData(getIntent());
        }
    }

    /**
     * A new intent, for example from a push notification, reuses this instance. LoadData then
     * resets the list and the subscription for the new conversation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LoadData(intent);
    }

    private void LoadData(Intent intent) {
        // Resetting FirstLoad makes the next response rebuild the whole screen instead of
        // prepending to the old conversation's list.
        _endlessList.setFirstLoad(true);
        if (_messages.size() != 0)
            _messages.clear();
        if (_addedDateHeaders.size() != 0)
            _addedDateHeaders.clear();

        // Empty on the first call, so only a previously shown conversation is unsubscribed.
        if (!TextUtils.isEmpty(_conversationId))
            ((ApplicationController) getApplication()).ChatService().UnsubscribeFromConversation(_conversationId);

        // Missing extras give null ids and a false push flag.
        _conversationId = intent.getStringExtra("ConversationId");
        _profileId = intent.getStringExtra("ProfileId");
        _fromPushNotification = intent.getBooleanExtra("FromPushNotification", false);

        // Once the extras are removed, any later read of this same Intent object gets null and
        // false back.
        intent.removeExtra("ConversationId");
        intent.removeExtra("ProfileId");
        intent.removeExtra("FromPushNotification");

        ((ApplicationController) getApplication()).RemoveNotification(_profileId, PushNotificationType.Message);

        // The receiver reads FirstLoad when each response arrives, so one instance serves both
        // first loads and paging.
        if (_getConversationToken == null) {
            _getConversationToken = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    // The response arrives as a Parcelable extra under the same action name used
                    // for registration. The date taken here, the time of receipt, seeds the day
                    // comparison for headers.
                    final com.zenmelio.model.Conversation.ConversationAPI conversation = ((APIResponses.ConversationResponse) intent.getParcelableExtra("com.zenmelio.GetConversation")).Conversation();
                    final Date date = new Date();
                    _pictureId = conversation.Profile().PictureId();

                    if (_endlessList.FirstLoad())
                        GetConversationCallbackFirstLoad(conversation, date);
                    else
                        GetConversationCallbackOtherLoads(conversation, date);
                }
            };
            Utilities.registerForResponse(_getConversationToken, "com.zenmelio.GetConversation");
        }
        ((ApplicationController) getApplication()).MessageService().GetConversation(_conversationId, 0, null);
    }

    /**
     * Clears _messages first, so a repeat first load never duplicates rows. Unreadable
     * conversations go to billing. Otherwise one unread conversation is taken off the app's count,
     * rows are built in response order, and SetContent runs even when the page is empty.
     */
    private void GetConversationCallbackFirstLoad(com.zenmelio.model.Conversation.ConversationAPI conversation, Date date) {
        _messages.clear();
        if (!conversation.isUserCanRead())
            NeedSubscription();
        else {
            if (conversation.isUnreadMessages())
                ((ApplicationController) getApplication()).DecrementUnreadConversationsCount();

            // With no messages, the layout is set with an empty list.
            if (conversation.Messages().size() > 0) {
                // The first message of the page sets the paging bound.
                _lastDate = conversation.Messages().get(0).Created();
                List<IMessageItem> temp = new ArrayList<IMessageItem>();
                for (com.zenmelio.model.Conversation.Message c : conversation.Messages()) {
                    // Null entries are skipped; they produce no row and do not move the date used
                    // for comparison.
                    if (c != null) {
                        // A header goes before a message whose day-of-year is lower than that of
                        // `date`, as long as its day key is new. `date` starts as the receipt time
                        // and then follows the previous message. Example: receipt on day 45 and a
                        // single message on day 44 gives 44 < 45, so a header is added. A message
                        // on day 45 gives 45 < 45, which is false, so no header.
                        if (new DateTime(c.Created()).getDayOfYear() < new DateTime(date).getDayOfYear() && !_addedDateHeaders.contains(_dateTimeFormat.format(c.Created()))) {
                            MessageViewModel.MessageListItemDateModel header = new MessageViewModel.MessageListItemDateModel();
                            header.Date = c.Created();
                            temp.add(header);
                            _addedDateHeaders.add(_dateTimeFormat.format(c.Created()));
                        }

                        // Message type 60 is a cafe offer, only shown for brand 3
                        if (c.Type() == com.zenmelio.model.Conversation.MessageType.CafeOffer) {
                            // With any other brand value, cafe offers add no row at all.
                            if (GlobalConfig.CurrentBrand() == 3) {
                                MessageViewModel.OfferListItemModel o = new MessageViewModel.OfferListItemModel();
                                // The cast relies on every CafeOffer-typed message being a
                                // CafeOfferMessage.
                                o.OfferName = ((com.zenmelio.model.Conversation.CafeOfferMessage) c).CafeName();
                                o.OfferVicinity = ((com.zenmelio.model.Conversation.CafeOfferMessage) c).CafeVicinity();
                                o.Latitude = ((com.zenmelio.model.Conversation.CafeOfferMessage) c).Latitude();
                                o.Longitude = ((com.zenmelio.model.Conversation.CafeOfferMessage) c).Longitude();
                                temp.add(o);
                            }
                        } else {
                            MessageViewModel.MessageListItemViewModel o = new MessageViewModel.MessageListItemViewModel();
                            o.ProfileId = c.ProfileId();
                            o.ConversationId = c.ID();
                            o.Date = c.Created();
                            o.Text = c.Text().trim();
                            // History rows get Status 1, the same value the second send callback
                            // gives a published message.
                            o.SenderIsElite = true;
                            o.Status = 1;
                            temp.add(o);
                        }
                        // The next message is compared with this one's Created time, not with the
                        // receipt time.
                        date = c.Created();
                    }
                }

                // Rows are collected in temp and added to _messages in one call.
                _messages.addAll(temp);
            }
            SetContent(conversation);
        }
    }

    /**
     * Paging path. The older page is put in front of the current rows and the scroll position is
     * kept. An empty page marks the list as having nothing more to load.
     */
    private void GetConversationCallbackOtherLoads(com.zenmelio.model.Conversation.ConversationAPI conversation, Date date) {

        if (conversation.Messages().size() > 0) {
            // Number of messages in the page; it becomes the adapter position restored after
            // prepending.
            final int index = conversation.Messages().size();
            View v = _listView.getChildAt(0);
            // Pixel offset of the first visible row, so after the insert that row stays at the
            // same height on screen.
            int top = (v == null) ? 0 : v.getTop();
            // Moves the paging bound back to the first message of this page.
            _lastDate = conversation.Messages().get(0).Created();

            List<IMessageItem> temp = new ArrayList<IMessageItem>();
            for (com.zenmelio.model.Conversation.Message c : conversation.Messages()) {
                if (c != null) {
                    // Same header rule as the first load; the key list stops a day that already
                    // has a header from getting another.
                    if (new DateTime(c.Created()).getDayOfYear() < new DateTime(date).getDayOfYear() && !_addedDateHeaders.contains(_dateTimeFormat.format(c.Created()))) {
                        MessageViewModel.MessageListItemDateModel header = new MessageViewModel.MessageListItemDateModel();
                        header.Date = c.Created();
                        temp.add(header);
                        _addedDateHeaders.add(_dateTimeFormat.format(c.Created()));
                    }

                    if (c.Type() == com.zenmelio.model.Conversation.MessageType.CafeOffer) {
                        if (GlobalConfig.CurrentBrand() == 3) {
                            MessageViewModel.OfferListItemModel o = new MessageViewModel.OfferListItemModel();
                            o.OfferName = ((com.zenmelio.model.Conversation.CafeOfferMessage) c).CafeName();
                            o.OfferVicinity = ((com.zenmelio.model.Conversation.CafeOfferMessage) c).CafeVicinity();
                            o.Latitude = ((com.zenmelio.model.Conversation.CafeOfferMessage) c).Latitude();
                            o.Longitude = ((com.zenmelio.model.Conversation.CafeOfferMessage) c).Longitude();
                            temp.add(o);
                        }
                    } else {
                        MessageViewModel.MessageListItemViewModel o = new MessageViewModel.MessageListItemViewModel();
                        o.ProfileId = c.ProfileId();
                        o.ConversationId = c.ID();
                        o.Date = c.Created();
                        o.Text = c.Text().trim();
                        o.SenderIsElite = true;
                        o.Status = 1;
                        temp.add(o);
                    }
                    date = c.Created();
                }
            }

            // Inserted at index 0 so older messages come before the rows already shown.
            _messages.addAll(0, temp);
            // Lets the scroll listener request another page.
            _endlessList.setLoading(false);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _listAdapter.notifyDataSetChanged();
                    // The list is notified and repositioned together on the UI thread, so the
                    // prepended rows do not make the view jump.
                    _listView.setSelectionFromTop(index, top);
                }
            });
        } else
            _endlessList.setNoMoreItemsToLoad(true);
    }

    /**
     * Forwards the push flag, then finishes, so the conversation is not left under the billing
     * screen.
     */
    private void NeedSubscription() {
        Intent i = new Intent(this, BillingActivity.class);
        i.putExtra("FromPushNotification", _fromPushNotification);
        startActivity(i);
        finish();
    }

    /**
     * Inflates the layout and wires the header, adapter, scroll listener and send button. It needs
     * _pictureId from the current response for the header. Clearing FirstLoad at the end means
     * later scrolls request older pages and their responses take the paging path.
     */
    private void SetContent(final com.zenmelio.model.Conversation.ConversationAPI conversation) {
        setContentView(R.layout.conversation);

        SetHeader(conversation.Profile().Name());

        _messageEditText = (EditText) findViewById(R.id.MessageSendEditText);

        // The adapter gets the user's paying flag and ID along with the shared _messages list.
        _listAdapter = new MessagesListAdapter(this, _messages, ((ApplicationController) getApplication()).Identity().IsPaying(), ((ApplicationController) getApplication()).Identity().ID());
        _listAdapter.notifyDataSetChanged();

        _listView = (ListView) findViewById(R.id.ConversationListView);
        _listView.setAdapter(_listAdapter);
        // Paging starts only once the list has rows to scroll through.
        _listView.setOnScrollListener(_endlessList);
        _endlessList.setFirstLoad(false);

        Button sendMessageButton = (Button) findViewById(R.id.ConversationSendMessageButton);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendChatMessageOnClick();
            }
        });
    }

    /**
     * Sends the trimmed text; empty or whitespace-only input shows a toast and sends nothing. The
     * millisecond timestamp is handed to ChatService and stored as the row's TimeStamp, and the
     * later callbacks use it to find that row. If the row is no longer in _messages, for example
     * after LoadData cleared it, those callbacks change nothing.
     */
    private void SendChatMessageOnClick() {
        final String message = _messageEditText.getText().toString().trim();
        if (TextUtils.isEmpty(message))
            Toast.makeText(this, getString(R.string.MessageConnotBeEmpty), Toast.LENGTH_SHORT).show();
        else {
            // Local key for this send, shared by the three callbacks below.
            final String timeStamp = String.valueOf(System.currentTimeMillis());

            ((ApplicationController) getApplication()).ChatService().PublishToConversation(timeStamp, _conversationId, ((ApplicationController) getApplication()).Identity(), _profileId, message,
                    new Action() {
                        @Override
                        public void Invoke() {
                            // First callback: adds the row with Status 0 and scrolls to the end.
                            MessageViewModel.MessageListItemViewModel m = new MessageViewModel.MessageListItemViewModel() {{
                                TimeStamp = timeStamp;
                                ConversationId = _conversationId;
                                Date = new Date();
                                ProfileId = ((ApplicationController) getApplication()).Identity().ID();
                                Text = message;
                                SenderIsElite = true;
                                Status = 0;
                            }};
                            _messages.add(m);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    _listAdapter.notifyDataSetChanged();
                                    _listView.setSelection(_listView.getCount() - 1);
                                }
                            });
                        }
                    }, new Action() {
                        @Override
                        public void Invoke() {
                            // Second callback: sets Status 1 and scrolls to the end.
                            MessageViewModel.MessageListItemViewModel msg = GetMessageById(timeStamp);
                            if (msg != null) {
                                msg.Status = 1;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        _listAdapter.notifyDataSetChanged();
                                        _listView.setSelection(_listView.getCount() - 1);
                                    }
                                });
                            }
                        }
                    }, new Action() {
                        @Override
                        public void Invoke() {
                            // Third callback: sets Status 2 without scrolling.
                            MessageViewModel.MessageListItemViewModel msg = GetMessageById(timeStamp);
                            if (msg != null) {
                                msg.Status = 2;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        _listAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
            );
            // The box is cleared right after the publish call; the callbacks use the captured
            // message string, not the box.
            _messageEditText.setText("");
        }
    }

    /**
     * Needs the layout from SetContent. The picture comes from the latest response and the profile
     * id from the intent.
     */
    private void SetHeader(String headerText) {
        _header = (HeaderConversation) findViewById(R.id.Header);
        _header.SetTitle(headerText);
        _header.SetImage(_pictureId, _profileId);
    }

    /**
     * Records this screen and the other party's profile id in the application, initializes chat
     * for the signed-in identity and subscribes to the conversation. onStop undoes the
     * subscription and the profile id, so the subscription lasts while the screen is visible. Each
     * resume replaces the static handlers with ones bound to this instance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((ApplicationController) getApplication()).setCurrentActivityType(this.getClass().getName());
        ((ApplicationController) getApplication()).ChatService().Initialize(((ApplicationController) getApplication()).Identity());

        ((ApplicationController) getApplication()).setProfileIdFromCurrentConversation(_profileId);
        ((ApplicationController) getApplication()).ChatService().SubscribeToConversation(_conversationId);

        // These handlers are static on ChatService; the screen showing sets its own.
            ChatService.setOnSuccessConversation(new Action<SubscribeSuccessArgs>() {
                @Override
                public void Invoke(SubscribeSuccessArgs e) {

                }
            });

            ChatService.setOnReceiveConversation(new Action() {
                @Override
                public void Invoke(String conversationId, SubscribeReceiveArgs e) {
                    // Until the first response has set the layout there is no list or header to
                    // show an event in.
                    if (_listView == null)
                        return;
                    // The event payload is JSON; its integer "event" field selects the case, and
                    // any other value is ignored.
                    final JsonObject d = new Gson().fromJson(e.getDataJson(), JsonObject.class);

                    switch (d.get("event").getAsInt()) {
                        // New chat message
                        case ChatService.EventTypes.ChatMessage:
                            final String profileIdSender = d.get("profileIDSender").getAsString();

                            // Messages are handled only when sent by the other party or by the
                            // signed-in user; messages from anyone else are dropped.
                            if (_profileId.equals(profileIdSender) || ((ApplicationController) getApplication()).Identity().ID().equals(profileIdSender)) {

                                ((ApplicationController) getApplication()).setNewMessageReceived(true);

                                // MsgId is compared with the TimeStamp of locally sent rows. A
                                // match means the row already exists, so the event is dropped.
                                if (d.get("MsgId") != null) {
                                    String msgId = d.get("MsgId").getAsString();
                                    if (GetMessageById(msgId) != null)
                                        return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        _header.HideIsTyping();
                                    }
                                });

                                // The list is changed on the UI thread, which draws it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean showToast = false;

                                        // If the last visible row is not the last item, the user
                                        // has scrolled up. The row is then added with
                                        // addAndGrowSize, and a toast is shown unless the user
                                        // sent the message. When the end is visible, add is used
                                        // instead.
                                        if (_listView.getLastVisiblePosition() != _messages.size() - 1) {
                                            if (!((ApplicationController) getApplication()).Identity().ID().equals(profileIdSender))
                                                showToast = true;
                                            _messages.addAndGrowSize(new MessageViewModel.MessageListItemViewModel() {{
                                                ConversationId = _conversationId;
                                                Date = new Date();
                                                ProfileId = profileIdSender;
                                                // The text arrives as HTML and is reduced to plain
                                                // text before it is shown.
                                                Text = Html.fromHtml(d.get("messageText").getAsString().trim()).toString();
                                                SenderIsElite = true;
                                                Status = 1;
                                            }});
                                        } else {
                                            _messages.add(new MessageViewModel.MessageListItemViewModel() {{
                                                ConversationId = _conversationId;
                                                Date = new Date();
                                                ProfileId = profileIdSender;
                                                Text = Html.fromHtml(d.get("messageText").getAsString().trim()).toString();
                                                SenderIsElite = true;
                                                Status = 1;
                                            }});
                                        }
                                        if (showToast) {
                                            Toast t = Toast.makeText(Conversation.this, getString(R.string.Profile_NewMessage), Toast.LENGTH_SHORT);
                                            // Shown at the top centre, 80 pixels down, so it does
                                            // not cover the input box.
                                            t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 80);
                                            t.show();
                                        }
                                        _listAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                            break;
                        // Typing indicator
                        case ChatService.EventTypes.Typing:
                            // Only typing by the other party changes the header.
                            if (_profileId.equals(d.get("profileIDTyping").getAsString())) {
                                final boolean isTyping = d.get("isTyping").getAsBoolean();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isTyping)
                                            _header.ShowIsTyping();
                                        else
                                            _header.HideIsTyping();
                                    }
                                });
                            }
                            break;
                    }
                }
            });
    }

    @Override
    protected void onPause() {
        // Clearing the activity type tells the application this screen is no longer in front.
        super.onPause();
        ((ApplicationController) getApplication()).setCurrentActivityType(null);
    }

    @Override
    protected void onStop() {
        // Unsubscribes and clears the current-conversation profile id; onResume sets both again.
        super.onStop();
        ((ApplicationController) getApplication()).ChatService().UnsubscribeFromConversation(_conversationId);
        ((ApplicationController) getApplication()).setProfileIdFromCurrentConversation("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the receiver stops a second unregister.
        if (_getConversationToken != null) {
            Utilities.unregisterForResponse(_getConversationToken);
            _getConversationToken = null;
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a push notification, Back opens SlidingMenu and finishes instead of
        // leaving through the previous entry.
        if (_fromPushNotification) {
            startActivity(new Intent(this, SlidingMenu.class));
            finish();
        } else
            super.onBackPressed();
    }

    /**
     * Linear search that returns the first message row whose TimeStamp equals the argument. Date
     * headers, offers and rows with a null or empty TimeStamp, such as history and received
     * messages, never match, and no match returns null.
     */
    private MessageViewModel.MessageListItemViewModel GetMessageById(String timeStamp) {
        for (IMessageItem message : _messages) {
            if (message.IsMessage() && message instanceof MessageViewModel.MessageListItemViewModel) {
                String itemTimeStamp = ((MessageViewModel.MessageListItemViewModel) message).TimeStamp;
                if (!TextUtils.isEmpty(itemTimeStamp) && itemTimeStamp.equals(timeStamp))
                    return (MessageViewModel.MessageListItemViewModel) message;
            }
        }
        return null;
    }
}
