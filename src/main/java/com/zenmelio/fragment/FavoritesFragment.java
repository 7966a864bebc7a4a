/*
 * Shows the user's favorite profiles in a grid that loads further pages as the user scrolls, and
 * lets the user remove a favorite with a long press. onActivityCreated registers a profile-list
 * receiver once per instance, clears the items and asks the profile service for page 1 of
 * "favorites". The receiver appends each answer to _favorites, the list the grid adapter renders,
 * and on the first non-empty answer calls SetContent to attach the grid. Later pages are requested
 * through the EndlessList action. A confirmed long press calls RemoveFavorite, whose reply drops
 * the item and fades out its cell.
 */
package com.zenmelio.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

public class FavoritesFragment extends Fragment
{
	/**
	 * Kept in a field so the receiver is registered at most once per instance and can be
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver _loadProfilesToken;
	private View _view;
	private TextView _noResults;
	private ProgressBar _progress;

	private EndlessList _endlessList;
	/**
	 * The adapter is built over this same list, so adding to it and calling notifyDataSetChanged
	 * is how new pages reach the grid.
	 */
	private List<IListItem> _favorites = new ArrayList<IListItem>();
	/**
	 * Last page requested, counted from 1; the scroll action pre-increments it, so its first
	 * request after page 1 asks for page 2.
	 */
	private int _currentPage = 1;
	private ProfilesGridViewAdapter _gridViewAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		_view = inflater.inflate(R.layout.fragment_favorites, null);
		_noResults = (TextView) _view.findViewById(R.id.SearchNoProfilesTextView);
		_progress = (ProgressBar) _view.findViewById(R.id.GridViewProgress);
		// The adapter is created here but is only attached to the grid in SetContent, after the
		// first non-empty page arrives.
		_gridViewAdapter = new ProfilesGridViewAdapter(getActivity().getApplicationContext(), _favorites, false);

		return _view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The field initializer sets only the alpha range, 1.0 to 0.1; the 500 ms fade is set
		// here, before any removal can start it.
		_fadeOutImage.setDuration(500);

		// EndlessList runs this action when the grid needs more rows; the FirstLoad guard keeps it
		// from asking for page 2 before page 1 has been answered.
		_endlessList = new EndlessList(new Action()
		{
			public void Invoke()
			{
				if (!_endlessList.FirstLoad())
					((ApplicationController) getActivity().getApplication()).ProfileService().GetProfilesList("favorites", ++_currentPage, null);
			}
		}, false);
		_endlessList.setFirstLoad(true);

		if (_loadProfilesToken == null)
		{
			_loadProfilesToken = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					// The response maps list names to profiles; this receiver reads only the
					// "favorites" entry.
					APIResponses.ProfileListResponse parcelable = intent.getParcelableExtra("com.zenmelio.ProfileListMessage");
					List<Profile.Small> r = parcelable.Profiles().get(("favorites"));
					// An answer for another list, asked for by a list shown before, is not this one's.
					if (r == null)
						return;
					if (r.size() > 0)
					{
						// IDs in response order, with null standing in for null entries, go to the
						// application controller; only non-null profiles become grid items.
						List<String> profiles = new ArrayList<String>();
						for (Profile.Small c : r)
						{
							if (c != null)
							{
								profiles.add(c.Id());
								MembersListItemViewModel mi = new MembersListItemViewModel();
								mi.setProfile(c);
								_favorites.add(mi);
							}
							else
							{
								profiles.add(null);
							}

						}
						// The first answer passes true to AddNewProfilesToList and clears the
						// first-load flag, which lets later scroll requests run. It also wires the
						// grid. Later pages pass false and only refresh the adapter.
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

						// Clearing the loading flag lets EndlessList ask for the next page.
						_endlessList.setLoading(false);
					}
					else
					{
						// An empty first page shows the no-results text. Any empty page stops
						// further requests: with pages 1 and 2 full and page 3 empty, paging ends
						// at page 3.
						if (_endlessList.FirstLoad())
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
			Utilities.registerForResponse(_loadProfilesToken, "com.zenmelio.ProfileListMessage");
		}
		// A view made again starts from page 1 in an empty grid.
		_currentPage = 1;
		// Cleared before the request so that the receiver appends page 1 to an empty list.
		_favorites.clear();
		((ApplicationController) getActivity().getApplication()).ProfileService().GetProfilesList("favorites", _currentPage, null);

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
	 * Attaches the adapter and the scroll and click listeners, and hides the progress bar and
	 * no-results text; it runs only for the first non-empty answer.
	 */
	private void SetContent()
	{
		GridView gridView = (GridView) _view.findViewById(R.id.ProfilesGridView);
		_progress.setVisibility(View.INVISIBLE);
		_noResults.setVisibility(View.INVISIBLE);
		_gridViewAdapter.notifyDataSetChanged();
		gridView.setAdapter(_gridViewAdapter);
		gridView.setOnScrollListener(_endlessList);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(getActivity(), ProfileActivity.class);
				// Position indexes _favorites directly, since the adapter shows that list in the
				// same order.
				intent.putExtra("ProfileId", ((MembersListItemViewModel) _favorites.get(position)).Profile().Id());
				startActivity(intent);
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id)
			{
				new AlertDialog.Builder(getActivity()).setTitle(R.string.RemoveFavoriteTitle).setMessage(R.string.RemoveFavoriteConfirm).setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						RemoveFavorite(view, ((MembersListItemViewModel) _favorites.get(position)).Profile().Id(), _gridViewAdapter, position);
					}
				}).setNegativeButton(R.string.No, null).show();
				// Consumed, so the tap that ends the long press opens no profile.
				return true;
			}
		});
	}

	/**
	 * Registered on a removal request and unregistered by its own first reply, so each
	 * registration handles one toggle answer.
	 */
	private BroadcastReceiver _removeFavoriteToken;

	/**
	 * Asks the service to toggle the profile's favorite state and, on a reply saying it was a
	 * favorite, removes the item at position and animates the given cell.
	 */
	private void RemoveFavorite(final View view, String profileId, final ProfilesGridViewAdapter adapter, final int position)
	{
		if (_removeFavoriteToken == null)
		{
			_removeFavoriteToken = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					// Unregistering first means a later RemoveFavorite call registers a new
					// receiver.
					Utilities.unregisterForResponse(_removeFavoriteToken);
					_removeFavoriteToken = null;
					APIResponses.ToggleFavoriteResponse wf = intent.getParcelableExtra("com.zenmelio.ToggleFavoriteMessage");
					boolean wasFavorite = wf.wasFavorite();
					// When the reply says the profile was not a favorite, the list and grid are
					// left as they are.
					if (wasFavorite)
					{
						// The item leaves the list at once, but the adapter is refreshed only when
						// the fade ends, so the cell is not redrawn while it is fading.
						_favorites.remove(position);
						_fadeOutImage.setAnimationListener(new Animation.AnimationListener()
						{
							public void onAnimationStart(Animation animation)
							{
							}

							public void onAnimationRepeat(Animation animation)
							{
							}

							public void onAnimationEnd(Animation animation)
							{
								adapter.notifyDataSetChanged();
								Toast t = Toast.makeText(getActivity(), getString(R.string.ProfileRemovedFromFavorites), Toast.LENGTH_SHORT);
								t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
								t.show();
							}
						});
						view.startAnimation(_fadeOutImage);
					}
				}
			};
			Utilities.registerForResponse(_removeFavoriteToken, "com.zenmelio.ToggleFavoriteMessage");
		}

		((ApplicationController) getActivity().getApplicationContext()).ProfileService().ToggleFavorite(profileId);
	}

	/**
	 * One animation instance is shared by all removals; each removal replaces its listener before
	 * starting it.
	 */
	private AlphaAnimation _fadeOutImage = new AlphaAnimation(1.0f, 0.1f);

}
