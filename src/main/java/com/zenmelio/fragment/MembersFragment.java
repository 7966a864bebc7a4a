/*
 * Shows a screen of five member lists, each as a small profile grid with a button that opens the
 * full list. onActivityCreated registers a profile-list receiver once per instance and asks the
 * service for lists with an empty name and page 0. The receiver rebuilds MembersHashMap from the
 * response, one entry per name in MembersLists, then calls SetContent. SetContent builds an
 * adapter over each entry and wires item taps to ProfileActivity and buttons to
 * OpenMembersListFragment. The receiver is unregistered in onDestroy.
 */
package com.zenmelio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.adapter.ProfilesGridViewAdapter;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.MembersListItemViewModel;
import com.zenmelio.model.Profile;
import com.zenmelio.utils.Utilities;
import com.zenmelio.view.IListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MembersFragment extends Fragment
{
	private View _view;
	/**
	 * Each call builds a new list. SetContent reads all five of these names, so the receiver fills
	 * every key it needs.
	 */
	private static List<String> MembersLists()
	{
		List<String> list = new ArrayList<String>();
		list.add("newest");
		list.add("lastupdatedgallery");
		list.add("mostbeautiful");
		list.add("todaybirthdays");
		list.add("mostpopular");

		return list;
	}
	/**
	 * List name to grid items; written by the receiver, and read by SetContent and by the item
	 * click handlers through position.
	 */
	private Map<String, ArrayList<IListItem>> MembersHashMap = new HashMap<String, ArrayList<IListItem>>();
	private BroadcastReceiver _loadProfilesToken;

	private ProgressBar _progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		_view = inflater.inflate(R.layout.fragment_members, null);
		_progress = (ProgressBar) _view.findViewById(R.id.GridViewProgress);
		return _view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Guards against a second registration of the same receiver when the activity is created
		// again for this instance.
		if (_loadProfilesToken == null)
		{
			_loadProfilesToken = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					for (String listName : MembersLists())
					{
						// Each response replaces every list with a new one, so a name missing from
						// the response shows as empty instead of keeping old items. If
						// "todaybirthdays" is absent, that list is empty and its section is
						// hidden.
						MembersHashMap.put(listName, new ArrayList<IListItem>());
						// The same extra is read again on each pass of the loop, once per list
						// name.
						APIResponses.ProfileListResponse parcelable = intent.getParcelableExtra("com.zenmelio.ProfileListMessage");
						List<Profile.Small> r = parcelable.Profiles().get((listName));
						if (r != null)
							for (Profile.Small c : r)
							{
								// Null entries are skipped, so grid positions count only non-null
								// profiles.
								if (c != null)
								{
									MembersListItemViewModel m = new MembersListItemViewModel();
									m.setProfile(c);
									MembersHashMap.get(listName).add(m);

								}
							}
					}
					// Runs only after all five lists are rebuilt, so every get in SetContent finds
					// a list.
					SetContent();
				}
			};
			Utilities.registerForResponse(_loadProfilesToken, "com.zenmelio.ProfileListMessage");
		}
		((ApplicationController) getActivity().getApplication()).ProfileService().GetProfilesList("", 0, null);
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

	/**
	 * Reveals the scroll view and builds each of the five sections. It runs on every response, and
	 * each run makes new adapters over the newly built lists.
	 */
	private void SetContent()
	{

		_progress.setVisibility(View.INVISIBLE);

		ScrollView scrollView = (ScrollView) _view.findViewById(R.id.MemberListsScrollView);
		scrollView.setVisibility(View.VISIBLE);

		GridView newestMembersGrid = (GridView) _view.findViewById(R.id.NewestMembersGrid);
		// The adapter shows the map's list for this name; the tap handler below looks up the same
		// key, so position matches the grid.
		ProfilesGridViewAdapter newestGridViewAdapter = new ProfilesGridViewAdapter(getActivity().getApplicationContext(), MembersHashMap.get("newest"), true);
		newestMembersGrid.setAdapter(newestGridViewAdapter);
		newestMembersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Intent intent = new Intent(getActivity(), ProfileActivity.class);
				// The list is looked up at tap time. Since every response also reruns SetContent
				// with new adapters, the looked-up list and the shown grid stay paired.
				intent.putExtra("ProfileId", ((MembersListItemViewModel) MembersHashMap.get("newest").get(position)).Profile().Id().toString());
				startActivity(intent);
			}
		});
		Button newestMembersButton = (Button) _view.findViewById(R.id.NewestMembersButton);
		newestMembersButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				OpenMembersListFragment("newest");
			}
		});

		// The grid with id HighestRanked is paired with the "mostbeautiful" list; its tap handler
		// and button must use the same key.
		GridView HighestRankedGrid = (GridView) _view.findViewById(R.id.HighestRankedGrid);
		ProfilesGridViewAdapter highestRankedViewAdapter = new ProfilesGridViewAdapter(getActivity().getApplicationContext(), MembersHashMap.get("mostbeautiful"), true);
		HighestRankedGrid.setAdapter(highestRankedViewAdapter);
		HighestRankedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Intent intent = new Intent(getActivity(), ProfileActivity.class);
				intent.putExtra("ProfileId", ((MembersListItemViewModel) MembersHashMap.get("mostbeautiful").get(position)).Profile().Id().toString());
				startActivity(intent);
			}
		});
		Button highestRankedButton = (Button) _view.findViewById(R.id.HighestRankedButton);
		highestRankedButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				OpenMembersListFragment("mostbeautiful");
			}
		});

		// The grid, tap handler and button of this section all use the "mostpopular" key.
		GridView MostPopularGrid = (GridView) _view.findViewById(R.id.MostPopularGrid);
		ProfilesGridViewAdapter mostPopularViewAdapter = new ProfilesGridViewAdapter(getActivity().getApplicationContext(), MembersHashMap.get("mostpopular"), true);
		MostPopularGrid.setAdapter(mostPopularViewAdapter);
		MostPopularGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Intent intent = new Intent(getActivity(), ProfileActivity.class);
				intent.putExtra("ProfileId", ((MembersListItemViewModel) MembersHashMap.get("mostpopular").get(position)).Profile().Id().toString());
				startActivity(intent);
			}
		});
		Button mostPopularButton = (Button) _view.findViewById(R.id.MostPopularButton);
		mostPopularButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				OpenMembersListFragment("mostpopular");
			}
		});

		// The grid with id LastUpdated is paired with the "lastupdatedgallery" list in its
		// adapter, tap handler and button.
		GridView LastUpdatedGrid = (GridView) _view.findViewById(R.id.LastUpdatedGrid);
		ProfilesGridViewAdapter lastUpdatedGridViewAdapter = new ProfilesGridViewAdapter(getActivity().getApplicationContext(), MembersHashMap.get("lastupdatedgallery"), true);
		LastUpdatedGrid.setAdapter(lastUpdatedGridViewAdapter);
		LastUpdatedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Intent intent = new Intent(getActivity(), ProfileActivity.class);
				intent.putExtra("ProfileId", ((MembersListItemViewModel) MembersHashMap.get("lastupdatedgallery").get(position)).Profile().Id().toString());
				startActivity(intent);
			}
		});
		Button lastUpdatedButton = (Button) _view.findViewById(R.id.LastUpdatedButton);
		lastUpdatedButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				OpenMembersListFragment("lastupdatedgallery");
			}
		});

		// The birthday grid reads "todaybirthdays"; the check below hides its whole section when
		// that list is empty.
		GridView BirthDayGrid = (GridView) _view.findViewById(R.id.BirthdayGrid);
		ProfilesGridViewAdapter BirthDayGridViewAdapter = new ProfilesGridViewAdapter(getActivity().getApplicationContext(), MembersHashMap.get("todaybirthdays"), true);
		BirthDayGrid.setAdapter(BirthDayGridViewAdapter);
		BirthDayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Intent intent = new Intent(getActivity(), ProfileActivity.class);
				intent.putExtra("ProfileId", ((MembersListItemViewModel) MembersHashMap.get("todaybirthdays").get(position)).Profile().Id().toString());
				startActivity(intent);
			}
		});
		Button birthdayButton = (Button) _view.findViewById(R.id.BirthdayButton);
		birthdayButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				OpenMembersListFragment("todaybirthdays");
			}
		});

		// Hide the birthday section when nobody has a birthday today
		if (MembersHashMap.get("todaybirthdays").size() == 0)
		{
			BirthDayGrid.setVisibility(View.GONE);
			birthdayButton.setVisibility(View.GONE);
			TextView birthDayTitle = (TextView) _view.findViewById(R.id.BirthDayTitle);
			birthDayTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the full list for listType by passing the name under the "_listType" argument and
	 * swapping the new fragment into FragmentContainer.
	 */
	private void OpenMembersListFragment(String listType)
	{
		Fragment f = new MembersListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("_listType", listType);
		f.setArguments(bundle);
		// The transaction is not added to the back stack, so Back does not undo this swap.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.FragmentContainer, f);
		transaction.commit();
	}
}
