/*
 * Shows the profiles of the "visits" list in a grid that fetches further pages as it is scrolled.
 * onActivityCreated registers one broadcast receiver and asks the profile service for page 1. Each
 * reply appends its profiles to _visits, which the grid adapter reads, and passes their IDs to the
 * application. An EndlessList scroll listener asks for later pages only after the first reply has
 * come, and an empty reply stops paging. Tapping a cell opens that profile.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.adapter.ProfilesGridViewAdapter;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.MembersListItemViewModel;
import com.zenmelio.model.Profile;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.Utilities;
import com.zenmelio.view.EndlessList;
import com.zenmelio.view.IListItem;

import java.util.ArrayList;
import java.util.List;

public class VisitsFragment extends Fragment{
    private BroadcastReceiver _loadProfilesToken;
    private TextView _noResults;
    private View _view;
    private EndlessList _endlessList;
    /**
     * The grid adapter is built over this same list, so items added here appear after
     * notifyDataSetChanged.
     */
    private List<IListItem> _visits = new ArrayList<IListItem>();
    private ProfilesGridViewAdapter _gridViewAdapter;
    private ProgressBar _progress;

    /**
     * Last page asked for; the pre-increment below means the request after page 1 is for page 2.
     */
    private int _currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        _view = inflater.inflate(R.layout.fragment_visits, null);
        _noResults = (TextView) _view.findViewById(R.id.SearchNoProfilesTextView);
        _progress = (ProgressBar) _view.findViewById(R.id.GridViewProgress);

        _gridViewAdapter = new ProfilesGridViewAdapter(getActivity().getApplicationContext(), _visits, false);
        return _view;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        _endlessList = new EndlessList(new Action() {
            @Override
            public void Invoke() {
                // While the first reply is still awaited, scroll events ask for nothing, so page 2
                // is never requested before page 1 arrives.
                if (_endlessList.FirstLoad() == false)
                {
                    ((ApplicationController) getActivity().getApplication()).ProfileService().GetProfilesList("visits", ++_currentPage, null);
                }
            }
        }, false);

        _endlessList.setFirstLoad(true);
        // The receiver outlives the view: it is made once and removed only in onDestroy, so a view
        // made again reuses it.
        if (_loadProfilesToken == null)
        {
            _loadProfilesToken = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    List<Profile.Small> responseProfiles =
                            ((APIResponses.ProfileListResponse) intent.getParcelableExtra("com.zenmelio.ProfileListMessage")).
                                    Profiles().get("visits");
                    // An answer for another list, asked for by a list shown before, is not this one's.
                    if (responseProfiles == null)
                        return;
                    if (responseProfiles.size() > 0){
                        List<String> profiles = new ArrayList<String>();
                        for (Profile.Small profile :responseProfiles)
                        {
                            if (profile != null){
                                profiles.add(profile.Id());
                                MembersListItemViewModel mi = new MembersListItemViewModel();
                                mi.setProfile(profile);
                                _visits.add(mi);
                            }else{
                                // A null profile adds a null ID but no grid item, so the ID list
                                // can be longer than what was added to _visits.
                                profiles.add(null);
                            }
                        }
                        // The first nonempty reply sets up the grid and passes true to
                        // AddNewProfilesToList; later replies pass false and only refresh the
                        // adapter.
                        if (_endlessList.FirstLoad())
                        {
                            ((ApplicationController) getActivity().getApplication()).AddNewProfilesToList(profiles, true);
                            _endlessList.setFirstLoad(false);
                            SetContent();
                        }
                        else
                        {
                            ((ApplicationController) getActivity().getApplication()).AddNewProfilesToList(profiles, false);
                            _progress.setVisibility(View.GONE);
                            _gridViewAdapter.notifyDataSetChanged();
                        }

                        // Clearing the loading flag lets the scroll listener ask for the next
                        // page.
                        _endlessList.setLoading(false);
                    }else{
                        // An empty reply ends paging; if it answers the first request, the
                        // no-results text is shown instead of a grid.
                        if (_endlessList.FirstLoad()){
                            _endlessList.setFirstLoad(false);
                            _noResults.setVisibility(View.VISIBLE);
                        }
                        _progress.setVisibility(View.GONE);
                        _endlessList.setNoMoreItemsToLoad(true);
                        _endlessList.setLoading(false);
                    }
                }
            };
            Utilities.registerForResponse(_loadProfilesToken, "com.zenmelio.ProfileListMessage");
        }

        // A view made again starts from page 1 in an empty grid.
        _currentPage = 1;
        _visits.clear();
        ((ApplicationController) getActivity().getApplication()).ProfileService().GetProfilesList("visits", _currentPage, null);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (_loadProfilesToken != null)
        {
            Utilities.unregisterForResponse(_loadProfilesToken);
            _loadProfilesToken = null;
        }
    }

    private void SetContent() {
        GridView gridView = (GridView) _view.findViewById(R.id.ProfilesGridView);
        _progress.setVisibility(View.INVISIBLE);
        _noResults.setVisibility(View.INVISIBLE);
        _gridViewAdapter.notifyDataSetChanged();
        // The adapter and scroll listener are attached only after the first nonempty reply, so
        // scroll paging starts only once there is content.
        gridView.setAdapter(_gridViewAdapter);
        gridView.setOnScrollListener(_endlessList);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Intent intent = new Intent(getActivity(), ProfileActivity.class);
                // The position indexes _visits directly, because the adapter shows that same list.
                intent.putExtra("ProfileId", ((MembersListItemViewModel) _visits.get(position)).Profile().Id());
                startActivity(intent);
            }
        });
    }
}
