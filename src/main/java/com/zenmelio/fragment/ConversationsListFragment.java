/*
 * Lists the user's conversations, paging back through older ones and sending the user to billing
 * when the global config requires a subscription. LoadContent asks the message service for the
 * newest page, and a broadcast receiver turns each response into rows in _conversations, skipping
 * ids already seen. EndlessList asks for older pages with the Date of the last row as the cursor.
 * onResume calls LoadContent with the reload flag when the application reports a new message, so
 * the next response replaces the rows instead of appending. Tapping a row opens the conversation
 * or, when it may not be read, billing.
 */
package com.zenmelio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.activity.BillingActivity;
import com.zenmelio.adapter.ConversationListItemAdapter;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.Conversation;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.MessageViewModel;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.Utilities;
import com.zenmelio.view.EndlessList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConversationsListFragment extends Fragment
{
    ////////
    // Properties
    ///////
    private View _view;
    private ListView _listView;
    private TextView _emptyTextView;
    private EndlessList _endlessList;
    private ProgressBar _progress;
    /**
     * Set by LoadContent. The next response clears the rows first and then resets it.
     */
    private boolean _isReload;

    /**
     * Registered once per fragment instance and unregistered in onDestroy; every conversations
     * broadcast, first page or later, goes through it.
     */
    private BroadcastReceiver _loadConversations;
    private List<MessageViewModel.ConversationListItemViewModel> _conversations = new ArrayList<>();
    /**
     * Conversation id to whether the user can read it. Keys stop duplicates across overlapping
     * pages; values let the receiver test with containsValue(true) whether any loaded conversation
     * is readable.
     */
    private HashMap<String, Boolean> _conversationIds = new HashMap<>();
    private ConversationListItemAdapter _listAdapter;

    //////
    // Public Methods
    ///////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        _view =  inflater.inflate(R.layout.fragment_list_layout, null);

        _listView = (ListView)_view.findViewById(R.id.list);
        _emptyTextView = (TextView)_view.findViewById(R.id.empty);
        _progress = (ProgressBar)_view.findViewById(R.id.ListViewProgress);
        // Paying status is passed as a plain boolean, so the adapter keeps the value it had when
        // the view was created.
        _listAdapter = new ConversationListItemAdapter(getActivity(), _conversations, ((ApplicationController)getActivity().getApplication()).Identity().IsPaying(), true);

        return _view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        _endlessList = new EndlessList(new Action()
        {
            @Override
            public void Invoke()
            {
                // Runs only after the first response; the last row's Date is sent as the cursor
                // for the next, older page.
                if(!_endlessList.FirstLoad())
                {
                    ApplicationController controller = ((ApplicationController) getActivity().getApplication());
                    controller.MessageService().GetConversations(_conversations.get(_conversations.size() - 1).Date);
                }
            }
        }, false);
        _endlessList.setFirstLoad(true);

        if(_loadConversations == null)
        {
            _loadConversations = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    APIResponses.ConversationsResponse response = intent.getParcelableExtra("com.zenmelio.GetConversationsMessage");

                    List<Conversation.ConversationAPI> conversations = response.Conversations();
                    int newItems = 0;

                    // A reload discards every row and seen id and re-enables paging before the
                    // fresh first page is applied.
                    if(_isReload)
                    {
                        _conversations.clear();
                        _conversationIds.clear();
                        _endlessList.setNoMoreItemsToLoad(false);
                    }

                    if(conversations.size() > 0)
                    {
                        //Add unique conversation
                        for(Conversation.ConversationAPI item : conversations)
                        {
                            // Null entries and ids already listed are skipped, so a page
                            // overlapping the previous one adds only its new conversations.
                            if(item != null && !_conversationIds.containsKey(item.ID()))
                            {
                                // ConversationListItemViewModel is an inner class, so a
                                // MessageViewModel instance is created just to construct it.
                                MessageViewModel.ConversationListItemViewModel aux = (new MessageViewModel()).new ConversationListItemViewModel();
                                aux.ProfileId = item.Profile().Id();
                                aux.PictureId = item.Profile().PictureId();
                                aux.PictureNotOnAmazon = item.Profile().PictureNotOnAmazon();
                                aux.ConversationId = item.ID();
                                aux.Date = item.LastUpdated();
                                aux.Name = item.Profile().Name();
                                aux.Text = CreateMessagePreview(item.Preview());
                                aux.SenderIsElite = item.isUserCanRead();
                                aux.UnreadMessages = item.isUnreadMessages();

                                _conversations.add(aux);
                                _conversationIds.put(item.ID(), item.isUserCanRead());
                                newItems++;
                            }
                        }

                        // A page with no new ids, for example one that repeats the previous page
                        // exactly, ends paging.
                        if(newItems == 0)
                            _endlessList.setNoMoreItemsToLoad(true);

                        // A reload of a list already shown only refreshes the adapter. It skips the
                        // subscription check and SetContent.
                        if(_isReload && _listView.getAdapter() != null)
                            _listAdapter.notifyDataSetChanged();
                        else
                        {
                            // When the config requires a subscription and the user is not paying,
                            // billing opens instead if none of the loaded conversations is
                            // readable, and the list is not attached.
                            if(GlobalConfig.NeedsSubscriptionToReadMessages() && !((ApplicationController)getActivity().getApplication()).Identity().IsPaying() && !_conversationIds.containsValue(true))
                                NeedSubscription();
                            else
                            {
                                // A list whose first page was empty is shown by the first page
                                // that has rows.
                                if (_endlessList.FirstLoad() || _listView.getAdapter() == null)
                                {
                                    _endlessList.setFirstLoad(false);
                                    SetContent();
                                }
                                else
                                {
                                    _progress.setVisibility(View.GONE);
                                    _listAdapter.notifyDataSetChanged();
                                }

                                // Clears EndlessList's loading state so scrolling can trigger the
                                // next page.
                                _endlessList.setLoading(false);
                            }
                        }

                        // Reset after the rows are applied, so only one response per
                        // LoadContent(true) is treated as a reload.
                        _isReload = false;
                    }
                    else
                    {
                        // An empty first page shows the empty message but leaves the adapter
                        // unattached.
                        if(_endlessList.FirstLoad())
                        {
                            _endlessList.setFirstLoad(false);
                            _emptyTextView.setVisibility(View.VISIBLE);
                        }

                        _progress.setVisibility(View.GONE);

                        // A reload that finds nothing leaves its cleared rows to the adapter.
                        if(_isReload)
                            _listAdapter.notifyDataSetChanged();
                        _isReload = false;

                        _endlessList.setNoMoreItemsToLoad(true);
                        _endlessList.setLoading(false);
                    }
                }
            };
            Utilities.registerForResponse(_loadConversations, "com.zenmelio.GetConversationsMessage");
        }

        LoadContent(false);
    }

    /**
     * isReload true makes the next response replace the list. The application's new-message flag
     * is cleared before the request, and a null cursor asks for the newest page.
     */
    public void LoadContent(boolean isReload)
    {
        _isReload = isReload;
        ((ApplicationController) getActivity().getApplication()).setNewMessageReceived(false);
        ((ApplicationController) getActivity().getApplication()).MessageService().GetConversations(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reloads only when the application has recorded a new message since the last LoadContent.
        if(((ApplicationController)getActivity().getApplication()).NewMessageReceived())
            LoadContent(true);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(_loadConversations != null)
        {
            Utilities.unregisterForResponse(_loadConversations);
            _loadConversations = null;
        }
    }

    ////////
    // Private Methods
    ///////
    private void SetContent()
    {
        _emptyTextView.setVisibility(View.GONE);
        _progress.setVisibility(View.GONE);
        _listView.setVerticalFadingEdgeEnabled(false);
        // Item clicks index _conversations directly, so the adapter must present rows in that
        // list's order.
        _listView.setAdapter(_listAdapter);
        _listView.setOnScrollListener(_endlessList);
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                final MessageViewModel.ConversationListItemViewModel item = _conversations.get(position);

                if(CanReadMessage(item))
                {
                    // Repaints the tapped row at once; the unread state is also cleared on the
                    // model so a redraw keeps it, and the application's unread count drops by one
                    // only the first time a row is opened.
                    view.setBackgroundColor(Color.WHITE);

                    if(item.UnreadMessages)
                    {
                        item.UnreadMessages = false;
                        ((ApplicationController) getActivity().getApplication()).DecrementUnreadConversationsCount();
                    }

                    // The conversation screen receives both ids and the SenderIsElite flag taken
                    // from the API's isUserCanRead.
                    Intent conversationIntent = new Intent(getActivity(), com.zenmelio.activity.Conversation.class);
                    conversationIntent.putExtra("ConversationId", item.ConversationId);
                    conversationIntent.putExtra("ProfileId", item.ProfileId);
                    conversationIntent.putExtra("SenderIsElite", item.SenderIsElite);
                    startActivity(conversationIntent);
                }
                else
                    NeedSubscription();
            }
        });
    }

    private void NeedSubscription()
    {
        Intent i = new Intent(getActivity(), BillingActivity.class);
        startActivity(i);
    }

    /**
     * Checks in order: no subscription required, user paying, then the row's SenderIsElite flag;
     * any match allows reading.
     */
    private boolean CanReadMessage(MessageViewModel.ConversationListItemViewModel item)
    {
        if(!GlobalConfig.NeedsSubscriptionToReadMessages())                                                 //Not needed
            return true;
        else if(GlobalConfig.NeedsSubscriptionToReadMessages() && ((ApplicationController)getActivity().getApplication()).Identity().IsPaying())    //User is paying
            return true;
        else if(item.SenderIsElite)
            return true;
        else
            return false;
    }

    /**
     * Cuts previews over 65 characters to their first 64, then trims and removes newline
     * characters. Example: a 100-character preview keeps characters 0 to 63, while a 65-character
     * one is kept whole.
     */
    private static String CreateMessagePreview(String preview)
    {
        String message;

        if(preview.length() > 65)
            message = preview.substring(0, 64);
        else
            message = preview;

        return message.trim().replace("\n", "");
    }
}
