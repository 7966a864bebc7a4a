/*
 * Shows a paged list of profiles available for coffee and marks rows whose invitation has been
 * sent. onActivityCreated registers a broadcast receiver and requests page 0 from the service;
 * each response appends rows to _dates, which the adapter reads, and records each profile's row
 * position in _profiles. Scrolling near the end, through EndlessList, requests the next page, but
 * only after the first response has attached the list. Once attached, a second receiver listens
 * for sent invitations and updates the matching row; both receivers are removed in onDestroy.
 */
package com.zenmelio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.adapter.AvailableForCoffeeListItemAdapter;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.AvailableForCoffeeModels;
import com.zenmelio.model.Profile;
import com.zenmelio.services.AvailableForCoffeeService;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.Utilities;
import com.zenmelio.view.EndlessList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AvailableForCoffeeListFragment extends Fragment
{
    ///////
    // Properties
    ///////
    private TextView _emptyTextView;
    private EndlessList _endlessList;
    private ProgressBar _progress;
    /**
     * Backing list shared with the adapter; row 0 is a blank placeholder added on the first
     * response, so profile rows start at index 1.
     */
    private List<AvailableForCoffeeModels.AvailableForCoffeeListItem> _dates = new ArrayList<AvailableForCoffeeModels.AvailableForCoffeeListItem>();
    private AvailableForCoffeeListItemAdapter _listAdapter;
    /**
     * Profile id to its index in _dates, so an invitation broadcast carrying only an id can find
     * its row. A profile repeated across pages keeps the later index.
     */
    private HashMap<String, Integer> _profiles = new HashMap<>();
    private ListView _listView;
    /**
     * Page index last requested; it starts at 0 and is pre-incremented before each follow-up
     * request, so the second request asks for page 1.
     */
    private int _currentPage = 0;

    private BroadcastReceiver _getDatesToken;
    private BroadcastReceiver _sendInviteToken;

    //////
    // Public Methods
    ///////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_list_layout, null);

        _listView = (ListView)view.findViewById(R.id.list);
        _emptyTextView = (TextView)view.findViewById(R.id.empty);
        _progress = (ProgressBar)view.findViewById(R.id.ListViewProgress);
        // The adapter is created here but only set on the list by SetContent, after the first
        // response arrives.
        _listAdapter = new AvailableForCoffeeListItemAdapter(getActivity(), _dates);

        return view;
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
                // Scroll events before the first response is handled are ignored, so page 1 cannot
                // be requested before page 0 is shown.
                if(!_endlessList.FirstLoad())
                {
                    AvailableForCoffeeService availableForCoffeeService = ((ApplicationController) getActivity().getApplication()).AvailableForCoffeeService();
                    availableForCoffeeService.GetListPaged(++_currentPage);
                }
            }
        }, false);
        _endlessList.setFirstLoad(true);

        // Registered only when none exists, so repeated onActivityCreated calls do not add a
        // second listener for the same broadcast.
        if(_getDatesToken == null)
        {
            _getDatesToken = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    APIResponses.ProfilesForDatingSmallResponse response = intent.getParcelableExtra("com.zenmelio.GetAvaiableForCoffee");

                    if(_endlessList.FirstLoad())
                    {
                        //Empty placeholder item at the top of the list
                        _dates.add(new AvailableForCoffeeModels.AvailableForCoffeeListItem());
                    }

                    // An empty page stops all further paging. An empty first page still attaches
                    // the list, so the own row shows, with the empty message.
                    if(response.Profiles().size() > 0)
                    {
                        for(Profile.DateItemSmall apiItem : response.Profiles())
                        {
                            AvailableForCoffeeModels.AvailableForCoffeeListItemViewModel item = new AvailableForCoffeeModels.AvailableForCoffeeListItemViewModel();
                            item.ProfileId = apiItem.Profile().Id();
                            item.PictureId = apiItem.Profile().PictureId();
                            item.Age = apiItem.Profile().Age();
                            item.Name = apiItem.Profile().Name();
                            item.Location = apiItem.Profile().City();
                            item.Distance = apiItem.DistanceToIdentity();
                            // Body text depends on the signed-in identity's country code as well
                            // as on the profile.
                            item.Body = Profile.GetBody(apiItem.Profile(), ((ApplicationController) getActivity().getApplication()).Identity().Localization().CountryCode());
                            item.InviteSent = apiItem.isInviteSent();

                            _dates.add(item);
                            //Remember the list position of the profile
                            _profiles.put(apiItem.Profile().Id(), _dates.size() - 1);
                        }

                        // The first non-empty page attaches the adapter and scroll listener; later
                        // pages only refresh the adapter and clear EndlessList's loading flag.
                        if(_endlessList.FirstLoad())
                        {
                            _endlessList.setFirstLoad(false);
                            SetContent();
                        }
                        else
                        {
                            _listAdapter.notifyDataSetChanged();
                            _endlessList.setLoading(false);
                        }
                    }
                    else
                    {
                        if(_endlessList.FirstLoad())
                        {
                            _endlessList.setFirstLoad(false);
                            SetContent();
                            _emptyTextView.setVisibility(View.VISIBLE);
                            _emptyTextView.setText(getString(R.string.NoAvailableForCoffee));
                        }
                        // The progress bar is hidden for any empty page, first or later, since no
                        // further requests follow it.
                        _progress.setVisibility(View.INVISIBLE);
                        _endlessList.setNoMoreItemsToLoad(true);
                    }
                }
            };
            Utilities.registerForResponse(_getDatesToken, "com.zenmelio.GetAvaiableForCoffee");
        }

        // First request, for page 0; every later page comes from the EndlessList action.
        AvailableForCoffeeService availableForCoffeeService = ((ApplicationController)getActivity().getApplication()).AvailableForCoffeeService();
        availableForCoffeeService.GetListPaged(_currentPage);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        _listAdapter.Unregister();

        if(_getDatesToken != null)
        {
            Utilities.unregisterForResponse(_getDatesToken);
            // Clearing the fields lets a later onActivityCreated or SetContent register fresh
            // receivers.
            _getDatesToken = null;
        }

        if(_sendInviteToken != null)
        {
            Utilities.unregisterForResponse(_sendInviteToken);
            _sendInviteToken = null;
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
        _listView.setAdapter(_listAdapter);
        _listView.setOnScrollListener(_endlessList);

        if(_sendInviteToken == null)
        {
            _sendInviteToken = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    String profileId = intent.getStringExtra("com.zenmelio.SendInvitationMessage");

                    //Disable the item send invite button
                    Integer index = _profiles.get(profileId);
                    // Invitations for profiles not in this list are ignored.
                    if(index == null)
                        return;
                    //The row drawn again keeps the sent invite
                    ((AvailableForCoffeeModels.AvailableForCoffeeListItemViewModel)_dates.get(index)).InviteSent = true;

                    //Child views only exist for the visible rows
                    View view = _listView.getChildAt(index - _listView.getFirstVisiblePosition());
                    if(view == null)
                        return;

                    // The visible button is updated directly, so the change shows without waiting
                    // for the adapter to redraw the row.
                    Button inviteButton = (Button)view.findViewById(R.id.AvailableForCoffeeInviteButton);
                    inviteButton.setEnabled(false);
                    inviteButton.setText(getString(R.string.Sent));
                }
            };
            Utilities.registerForResponse(_sendInviteToken, "com.zenmelio.SendInvitationMessage");
        }
    }
}
