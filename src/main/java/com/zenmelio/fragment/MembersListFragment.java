/*
 * Shows a paged grid of member profiles for one list type taken from the fragment arguments.
 * onActivityCreated registers a broadcast receiver and asks the profile service for page 1.
 * Responses come back as broadcasts, and the receiver appends them to the shared _members list
 * that the adapter wraps. The first non-empty response wires the grid through SetContent. Later
 * pages are requested through the EndlessList action, and the receiver is unregistered in
 * onDestroy.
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

public class MembersListFragment extends Fragment {

	private BroadcastReceiver _loadProfilesToken;
	private View _view;
	private ProfilesGridViewAdapter _gridViewAdapter;
	private List<IListItem> _members = new ArrayList<IListItem>();
	private EndlessList _endlessList;
	/**
	 * Page numbers start at 1. The first request sends this value, and each later request
	 * pre-increments it, so the second request asks for page 2.
	 */
	private int _currentPage = 1;
	private ProgressBar _progress;
	private TextView _noResults;
	/**
	 * Replaced in onCreateView by the "_listType" argument. The value is also the key used to pick
	 * this fragment's profiles out of each response.
	 */
	private String _listType = "mostbeautiful";

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The fragment must be created with an arguments bundle, or this call throws.
		this._listType = getArguments().getString("_listType");
		_view = inflater.inflate(R.layout.fragment_visits, null);
	
		_noResults = (TextView) _view.findViewById(R.id.SearchNoProfilesTextView);
		_progress = (ProgressBar) _view.findViewById(R.id.GridViewProgress);

		// Gets the same _members list the receiver appends to, so new pages are shown by calling
		// notifyDataSetChanged instead of building a new adapter.
		_gridViewAdapter = new ProfilesGridViewAdapter(getActivity().getApplicationContext(), _members, false);
		
		
		return _view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
        _endlessList = new EndlessList(new Action() {
            @Override
            public void Invoke() {
                // While FirstLoad is still true nothing is requested, so no second page is asked
                // for before the first response arrives.
                if(!_endlessList.FirstLoad()){
                    ((ApplicationController) getActivity().getApplication()).ProfileService()
                    								.GetProfilesList(_listType, ++_currentPage, null);
                }
            }}, false);
        _endlessList.setFirstLoad(true);
		
		// Keeps a second receiver from being created and registered while one is already
		// registered.
		if(_loadProfilesToken == null){
			_loadProfilesToken = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					
					APIResponses.ProfileListResponse response = intent.getParcelableExtra("com.zenmelio.ProfileListMessage");
					// Response profiles are grouped by list type, and only this fragment's entry
					// is read.
					List<Profile.Small> profileList = response.Profiles().get(_listType);
					if((profileList!=null) && (profileList.size()>0)){
						List<String> _profilesIds = new ArrayList<String>();
						for (Profile.Small p : profileList) {
							if(p!=null){
								_profilesIds.add(p.Id());
								MembersListItemViewModel item = new MembersListItemViewModel();
								item.setProfile(p);
								_members.add(item);
							}else{
								// A null profile adds a null id to the id list but creates no grid
								// item.
								_profilesIds.add(null);
							}
						}
						if(_endlessList.FirstLoad()){
							((ApplicationController) getActivity().getApplication()).AddNewProfilesToList(_profilesIds, true);
							_endlessList.setFirstLoad(false);
							SetContent();
						}else{
							((ApplicationController) getActivity().getApplication()).AddNewProfilesToList(_profilesIds, false);
							_progress.setVisibility(View.GONE);
							_gridViewAdapter.notifyDataSetChanged();
						}
						
						// The loading flag is cleared only after the new items are appended.
						_endlessList.setLoading(false);
					}else{
						// A null or empty list ends paging. The no-results text appears only if
						// this was the first page.
						if(_endlessList.FirstLoad()){
							_endlessList.setFirstLoad(false);
							_noResults.setVisibility(View.VISIBLE);
						}
						_progress.setVisibility(View.GONE);
						_endlessList.setNoMoreItemsToLoad(true);
						_endlessList.setLoading(false);
					}
				}
			};

			Utilities.registerForResponse(_loadProfilesToken,"com.zenmelio.ProfileListMessage");
		}
		((ApplicationController) getActivity().getApplication()).ProfileService().GetProfilesList(_listType, _currentPage, null);
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
		// Nulled after unregistering, so a later onActivityCreated would create and register a
		// fresh receiver.
		if(_loadProfilesToken != null){
			Utilities.unregisterForResponse(_loadProfilesToken);
			_loadProfilesToken = null;
		}
	}

	/**
	 * Runs once, on the first non-empty response, because FirstLoad is set to false just before
	 * the call.
	 */
	private void SetContent() {
		GridView _gridView = (GridView) _view.findViewById(R.id.ProfilesGridView);
		_progress.setVisibility(View.INVISIBLE);
		_noResults.setVisibility(View.INVISIBLE);

		_gridViewAdapter.notifyDataSetChanged();
		_gridView.setAdapter(_gridViewAdapter);
		_gridView.setOnScrollListener(_endlessList);
		_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				
				
				Intent intent = new Intent(getActivity(), ProfileActivity.class);
				// Positions index _members directly. Only MembersListItemViewModel items are ever
				// added, so the cast holds.
				intent.putExtra("ProfileId", ((MembersListItemViewModel) _members.get(position)).Profile().Id());
				startActivity(intent);

			}
		});
		
	}

}
