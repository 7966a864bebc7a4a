/*
 * Shows search results as a paged grid. Page 1 is requested when the view is built, when the
 * slider is released, and on resume after the criteria change, and further pages are requested as
 * the grid scrolls. Each request carries a KeepAnswer callback that records the answer only if the
 * criteria counter has not moved, and the receiver acts only on the response matching that record.
 * Results collect in one list shared with the grid adapter. The first page binds the grid through
 * SetContent, later pages only notify the adapter, and an empty page stops further paging.
 */
package com.zenmelio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.activity.BillingActivity;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.activity.SearchCriteriaSelectorCustom;
import com.zenmelio.adapter.ProfilesGridViewAdapter;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.MembersListItemViewModel;
import com.zenmelio.model.Profile;
import com.zenmelio.model.Search;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.Utilities;
import com.zenmelio.view.EndlessList;
import com.zenmelio.view.IListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of profiles matching the stored search criteria. Pages are requested by number, and each
 * page comes back as a "com.zenmelio.ProfilesMessage" broadcast handled by the receiver
 * set up in onActivityCreated.
 */
public class ResultsSearchFragment extends Fragment
{
	private View _view;
	private ProfilesGridViewAdapter _gridViewAdapter;
	/**
	 * Handed to the adapter once and afterwards only changed in place by add and clear, never
	 * reassigned, so the grid, the click handler and the receiver all work on this same list.
	 */
	private List<IListItem> _searchResults = new ArrayList<IListItem>();
	private BroadcastReceiver _profilesMessageToken;
	private ProgressBar _progress;
	/**
	 * Page number of the latest request. It is reset to 1 for new criteria and incremented before
	 * each scroll request, so the second request asks for page 2.
	 */
	private int _currentPage = 1;
	private TextView _noResults;
	private SeekBar _seekBar;
	private EndlessList _endlessList;
	private LinearLayout _paymentBanner;
	/** Bumped when the criteria change; the answer to a request sent before that is not kept. */
	private int _criteria;
	/** The answer to the latest request for the current criteria, the only one the grid takes. */
	private APIResponses.ProfilesResponse _answer;
	
	/**
	 * Item id used both to add the menu entry and to recognise it when it is selected.
	 */
	private final int MENU_EDIT_SEARCH = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		_view = inflater.inflate(R.layout.fragment_search_profiles_grid_view, null);		
		_seekBar = (SeekBar)_view.findViewById(R.id.SearchSlider);
		_gridViewAdapter = new ProfilesGridViewAdapter(this.getActivity().getApplicationContext(), _searchResults,false);
		_noResults = (TextView)_view.findViewById(R.id.SearchNoProfilesTextView);
		_progress = (ProgressBar) _view.findViewById(R.id.GridViewProgress);
		_paymentBanner = (LinearLayout) _view.findViewById(R.id.PaymentBanner);
		_paymentBanner.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(getActivity(), BillingActivity.class));				
			}
		});
		
		// The slider works in steps of ten distance units, so a stored range of 150 puts the
		// slider at 15. With no stored range the slider keeps its layout value.
		Integer distanceRangeSelected = ((ApplicationController)this.getActivity().getApplication()).SearchCriteriaModel().DistanceRangeSelected();		
		if(distanceRangeSelected != null)
			_seekBar.setProgress(distanceRangeSelected/10);
		
		// Filled here because the progress was set before the listener below existed, so that
		// change did not refresh the label.
		SetSliderText();
			
		_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{				
				((ApplicationController)getActivity().getApplication()).SearchCriteriaModel().setDistanceRangeSelected(seekBar.getProgress()*10);
				// The stored range is the progress times ten, capped at 210, so progress 21 stores
				// 210 and any larger progress still stores 210.
				if(((ApplicationController)getActivity().getApplication()).SearchCriteriaModel().DistanceRangeSelected()>210)
					((ApplicationController)getActivity().getApplication()).SearchCriteriaModel().setDistanceRangeSelected(210);
				
				// Marking a first load sends the next non-empty answer through SetContent and lets
				// an empty answer show the no-results text.
				_endlessList.setFirstLoad(true);
				ResetSearchAndRedo();
			}			
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				// Progress is kept at 1 or more, so the smallest range sent is 10. The setProgress
				// call fires this listener again with the corrected value.
				if(progress<1)
					_seekBar.setProgress(1);
				
				SetSliderText();
			}
		});
		
		return _view;		
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		
		// Runs when the scroll listener asks for more rows. Nothing is sent until the first page
		// has arrived, so page 1 is never requested twice; after that the page number is bumped
		// before the request goes out.
		_endlessList = new EndlessList(new Action() 
		{				
			@Override
			public void Invoke() 
			{
				if(!_endlessList.FirstLoad())
				{					
					((ApplicationController)getActivity().getApplication()).ProfileService().GetProfilesCriteriaSearch(((ApplicationController)getActivity().getApplication()).SearchCriteriaModel(),++_currentPage, KeepAnswer());
				}					
			}
		},false);	
				
		_endlessList.setFirstLoad(true);
		
		// Registered once per fragment instance, because onActivityCreated can run again for a new
		// view and a second receiver would add each page twice.
		if(_profilesMessageToken == null)
		{
			_profilesMessageToken = new BroadcastReceiver() 
			{
				@Override
				public void onReceive(Context context, Intent intent) 
				{
					APIResponses.ProfilesResponse response = intent.getParcelableExtra("com.zenmelio.ProfilesMessage");					
					// A late answer for criteria since changed is dropped.
					if(response != _answer)
						return;
					List<Profile.Small> profiles = response.Profiles();
					
					if(profiles.size()>0)
					{
						List<String> ids = new ArrayList<String>();
						
						// A null entry adds no grid item but still puts a null id in the list
						// passed to AddNewProfilesToList, so that list stays as long as the page.
						for(Profile.Small small : profiles)
						{
							if(small != null)
							{
								ids.add(small.Id());
								
								MembersListItemViewModel item = new MembersListItemViewModel();
								item.setProfile(small);
								
								_searchResults.add(item);
							}
							else
								ids.add(null);
						}
						
						// The first page binds the adapter and listeners to the grid. Later pages
						// only refresh the adapter and hide the progress bar.
						if(_endlessList.FirstLoad())
						{
							((ApplicationController)getActivity().getApplication()).AddNewProfilesToList(ids,true);
							_endlessList.setFirstLoad(false);
							SetContent();
						}
						else
						{
							((ApplicationController)getActivity().getApplication()).AddNewProfilesToList(ids,false);
							_progress.setVisibility(View.GONE);
							_gridViewAdapter.notifyDataSetChanged();
						}
						
						// Clearing the loading flag lets the scroll listener ask for the next
						// page.
						_endlessList.setLoading(false);
					}
					else
					{
						// An empty page ends paging for these criteria. If it is the very first
						// page, the no-results text is shown in place of a grid.
						if(_endlessList.FirstLoad())
						{
							_endlessList.setFirstLoad(false);
							_noResults.setVisibility(View.VISIBLE);
						}
						
						_progress.setVisibility(View.GONE);
						_endlessList.setNoMoreItemsToLoad(true);
						_endlessList.setLoading(false);
					}
				}
			};
			
			Utilities.registerForResponse(_profilesMessageToken, "com.zenmelio.ProfilesMessage");
		}
		
		// A view made again starts from page 1 in an empty grid.
		_currentPage = 1;
		_searchResults.clear();
		DoSearch();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Removed first so that building the menu again does not leave two edit entries.
		menu.removeItem(MENU_EDIT_SEARCH);
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MENU_EDIT_SEARCH, Menu.NONE, "Settings")
		.setIcon(R.drawable.edit_search),MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case MENU_EDIT_SEARCH:
				startActivity(new Intent(getActivity(), SearchCriteriaSelectorCustom.class));	
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		// Setting the field back to null lets a later onActivityCreated register a fresh receiver.
		if(_profilesMessageToken != null)
		{
			Utilities.unregisterForResponse(_profilesMessageToken);
			_profilesMessageToken = null;
		}
	}	
	
	
	@Override
	public void onResume()
	{
		super.onResume();		
		
		// Paying members never see the banner. Others see it only from profile group 50 up, and
		// the global config check below hides it whenever subscriptions are not required for
		// reading messages.
		if(((ApplicationController)getActivity().getApplication()).Identity().IsPaying())		
			_paymentBanner.setVisibility(View.GONE);
		else if(((ApplicationController)getActivity().getApplication()).Identity().Membership().ProfileGroup()>=50)
			_paymentBanner.setVisibility(View.VISIBLE);
		else
			_paymentBanner.setVisibility(View.GONE);
		
		if(!GlobalConfig.NeedsSubscriptionToReadMessages())
			_paymentBanner.setVisibility(View.GONE);
		
		// DoSearch clears this flag, so a changed set of criteria re-runs the search once and a
		// plain resume does not.
		if(((ApplicationController)getActivity().getApplication()).SearchCriteriaChanged())
		{			
			_currentPage = 1;
			_endlessList.setFirstLoad(true);
			ResetSearchAndRedo();
		}						
	}
	
	
	/**
	 * Old results are cleared before the new request, so pages from different criteria never mix,
	 * and the new criteria page again.
	 */
	private void ResetSearchAndRedo()
	{
		_progress.setVisibility(View.VISIBLE);
		SetSliderText();
		_currentPage = 1;
		// Bumping the counter makes every request still in flight stale, so KeepAnswer will not
		// record its answer.
		_criteria++;
		// Turns paging back on after an empty page may have switched it off for the old criteria.
		_endlessList.setNoMoreItemsToLoad(false);
		_searchResults.clear();
		// Notifying right after the clear empties the grid at once, before the new page arrives.
		_gridViewAdapter.notifyDataSetChanged();
		DoSearch();
	}
	
	
	private void DoSearch()
	{
		// Requests _currentPage, which both callers set to 1 before reaching here.
		Search.SearchCriteriaModel searchCriteria = ((ApplicationController)getActivity().getApplication()).SearchCriteriaModel();
		((ApplicationController)getActivity().getApplication()).ProfileService().GetProfilesCriteriaSearch(searchCriteria,_currentPage, KeepAnswer());
		((ApplicationController)getActivity().getApplication()).setSearchCriteriaChanged(false);		
	}	
	
	
	/**
	 * Runs before the answer's broadcast, and keeps the answer only if the criteria have not
	 * changed since the request was sent.
	 */
	private Action KeepAnswer()
	{
		// The counter is copied when the request is sent. For example, a request made at counter 3
		// whose answer arrives after a slider change raised it to 4 leaves _answer untouched, and
		// the receiver then drops that broadcast because its response is not _answer.
		final int criteria = _criteria;
		return new Action<APIResponses.ProfilesResponse>()
		{
			@Override
			public void Invoke(APIResponses.ProfilesResponse value)
			{
				if(criteria == _criteria)
					_answer = value;
			}
		};
	}
	
	
	private void SetContent()
	{
		// Called only for the first non-empty page, so the grid is bound once per set of criteria,
		// and the scroll listener then drives further page requests.
		GridView gridView = (GridView) _view.findViewById(R.id.ProfilesGridView);
		_progress.setVisibility(View.INVISIBLE);
		_noResults.setVisibility(View.INVISIBLE);
		_gridViewAdapter.notifyDataSetChanged();
		gridView.setAdapter(_gridViewAdapter);
		gridView.setOnScrollListener(_endlessList);		
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				Intent intent = new Intent(getActivity(),ProfileActivity.class);	
				// The position maps straight into _searchResults because the adapter was built
				// over that list.
				intent.putExtra("ProfileId", ((MembersListItemViewModel)_searchResults.get(position)).Profile().Id());
				startActivity(intent);
			}
		});
	}
		
	
	private void SetSliderText()
	{
		TextView sliderProgress = (TextView)_view.findViewById(R.id.SliderProgress);
		String sliderString;
		
		// Progress 21 and above shows the whole-country text. Below that, the text names a
		// distance of the progress times ten, so progress 15 reads 150.
		if(_seekBar.getProgress()<21)
		{
			// Distance unit 0 means miles
			if(Profile.GetDistanceUnit(((ApplicationController)this.getActivity().getApplication()).Identity()) == 0)
				sliderString = getString(R.string.SliderMiles);
			else
				sliderString = getString(R.string.SliderKm);
			
			// Gender 0 picks the females label and any other value picks males.
			sliderString = sliderString.replace("{Gender}", ((ApplicationController)getActivity().getApplication()).SearchCriteriaModel().Gender() == 0 ? getString(R.string.Females) : getString(R.string.Males));			
			sliderString = sliderString.replace("{AgeRange}",  ((ApplicationController)getActivity().getApplication()).SearchCriteriaModel().AgeFrom() + " - " + ((ApplicationController)getActivity().getApplication()).SearchCriteriaModel().AgeTo());
			sliderString = sliderString.replace("{Distance}",  String.valueOf(_seekBar.getProgress()*10));
			sliderString = sliderString.replace("{City}", ((ApplicationController)getActivity().getApplication()).SearchCriteriaModel().City());
		}
		else
		{
			sliderString = getString(R.string.SliderWholeCountry);
			
			sliderString = sliderString.replace("{Gender}", ((ApplicationController)getActivity().getApplication()).SearchCriteriaModel().Gender() == 0 ? getString(R.string.Females) : getString(R.string.Males));			
			sliderString = sliderString.replace("{AgeRange}",  ((ApplicationController)getActivity().getApplication()).SearchCriteriaModel().AgeFrom() + " - " + ((ApplicationController)getActivity().getApplication()).SearchCriteriaModel().AgeTo());
			sliderString = sliderString.replace("{Country}", ((ApplicationController)getActivity().getApplication()).SearchCriteriaModel().Country());
		}
		
		sliderProgress.setText(sliderString);
	}
}
