/*
 * Runs the main screen: a DrawerLayout holding a ListView of menu entries, and a fragment
 * container that ShowEntry fills. Entries 0 to 8 replace the fragment and set the header title;
 * entries 9 to 12 start other activities; entry 13 starts sign-out, whose answer reaches
 * _logOutToken. New visit, message and wink counts sit in _counts. They are filled by one
 * broadcast receiver and requested again on every resume, and the adapter reads them each time it
 * redraws. HandleExtras runs for the launch intent and for each new intent to choose which
 * fragment to show.
 */
package com.zenmelio.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.fragment.AvailableForCoffeeListFragment;
import com.zenmelio.fragment.ConversationsListFragment;
import com.zenmelio.fragment.FavoritesFragment;
import com.zenmelio.fragment.MembersFragment;
import com.zenmelio.fragment.NewsListFragment;
import com.zenmelio.fragment.RatingFragment;
import com.zenmelio.fragment.RatingStatusFragment;
import com.zenmelio.fragment.ResultsSearchFragment;
import com.zenmelio.fragment.VisitsFragment;
import com.zenmelio.fragment.WinksListFragment;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.Profile;
import com.zenmelio.model.ProfilePushNotificationInfo.PushNotificationType;
import com.zenmelio.utils.Misc;
import com.zenmelio.utils.NotificationConstants;
import com.zenmelio.utils.Utilities;
import com.zenmelio.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: one list fragment at a time in FragmentContainer, and a sliding menu to switch
 * between them or open the other screens. The menu shows the new visits, messages and winks counts.
 */
public class SlidingMenu extends FragmentActivity {

	// Menu entries; each indexes Titles and _counts.
	private static final int SearchResults = 0, Favorites = 1, Visits = 2, Members = 3, Conversations = 4,
			News = 5, Winks = 6, Rating = 7, Coffee = 8, MyProfile = 9, SearchCriteria = 10,
			NotificationSettings = 11, Premium = 12, SignOut = 13;

	/**
	 * Must stay in the same order as the entry constants above; _counts takes its size from this
	 * array, so a new entry needs both a constant and a title here.
	 */
	private static final int[] Titles = { R.string.MenuSearchResults, R.string.MenuFavorites,
			R.string.MenuVisits, R.string.MenuMembers, R.string.MenuConversations, R.string.MenuNews,
			R.string.MenuWinks, R.string.MenuRating, R.string.AvailableForCoffee, R.string.MenuMyProfile,
			R.string.EditSearch, R.string.EditNotifications, R.string.PaymentBannerLine1, R.string.SignOut };

	/**
	 * Indexed by entry constant, not by list position. Only Visits, Conversations and Winks are
	 * ever set, so the other badges stay at 0 and hidden.
	 */
	private final int[] _counts = new int[Titles.length];
	private DrawerLayout _drawerLayout;
	private ListView _menuListView;
	private HeaderView _header;
	private MenuAdapter _menuAdapter;
	private BroadcastReceiver _countsToken;
	private BroadcastReceiver _logOutToken;
	private ProgressDialog _progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_menu);

		_drawerLayout = (DrawerLayout) findViewById(R.id.SlidingMenuDrawer);
		_menuListView = (ListView) findViewById(R.id.SlidingMenuListView);
		_header = (HeaderView) findViewById(R.id.Header);
		_header.SetHomeButtonMenuIcon();
		_header.SetHomeButtonOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_drawerLayout.isDrawerOpen(_menuListView))
					_drawerLayout.closeDrawer(_menuListView);
				else
					_drawerLayout.openDrawer(_menuListView);
			}
		});

		// The adapter holds entry constants, so a list position can differ from its entry. For
		// example, with DatesEnabled false, Coffee (8) is left out and position 8 holds MyProfile
		// (9).
		List<Integer> entries = new ArrayList<Integer>();
		for (int entry = 0; entry < Titles.length; entry++)
			if (entry != Coffee || GlobalConfig.DatesEnabled())
				entries.add(entry);
		_menuAdapter = new MenuAdapter(entries);
		_menuListView.setAdapter(_menuAdapter);
		_menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem turns the clicked position back into its entry constant before ShowEntry
				// switches on it.
				ShowEntry(_menuAdapter.getItem(position));
			}
		});

		_progressDialog = new ProgressDialog(this);
		_progressDialog.setMessage(getString(R.string.SingingOut));
		// The dialog can be cancelled by the user; otherwise the sign-out receiver dismisses it.
		_progressDialog.setCancelable(true);

		// One receiver for the three count broadcasts; InitCounts carries all three counts, the
		// others one each under their own action as key.
		_countsToken = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The init broadcast carries an InitializeCountsResponse parcelable, while each
				// update carries one int. Both use the action itself as the extra key. A missing
				// int reads as 0, which hides that badge.
				if (NotificationConstants.INIT_COUNTS_MESSAGE.equals(action)) {
					APIResponses.InitializeCountsResponse counts = intent.getParcelableExtra(action);
					_counts[Visits] = counts.NewVisitsCount();
					_counts[Conversations] = counts.NewMessagesCount();
					_counts[Winks] = counts.NewSocialStreamCount();
				} else if (NotificationConstants.UPDATE_NEW_VISITS_COUNT_MESSAGE.equals(action))
					_counts[Visits] = intent.getIntExtra(action, 0);
				else if (NotificationConstants.UPDATE_SOCIAL_STREAM_COUNT_MESSAGE.equals(action))
					_counts[Winks] = intent.getIntExtra(action, 0);
				// Redraws every row so that getView reads the new counts.
				_menuAdapter.notifyDataSetChanged();
			}
		};
		// One receiver is registered for three actions here and unregistered once in onDestroy.
		Utilities.registerForResponse(_countsToken, NotificationConstants.INIT_COUNTS_MESSAGE);
		Utilities.registerForResponse(_countsToken, NotificationConstants.UPDATE_NEW_VISITS_COUNT_MESSAGE);
		Utilities.registerForResponse(_countsToken, NotificationConstants.UPDATE_SOCIAL_STREAM_COUNT_MESSAGE);

		// Sign-out ends as in WebViewActivity.
		_logOutToken = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Dismissed first, whichever way sign-out ended.
				_progressDialog.dismiss();
				// A missing extra counts as failure. On success the identity and the search
				// criteria, both stored and held in memory, are cleared before Login opens and
				// this activity finishes.
				if (intent.getBooleanExtra(NotificationConstants.SIGNOUT_MESSAGE, false)) {
					((ApplicationController) getApplication()).RemoveIdentity();
					((ApplicationController) getApplication()).ProfileService().DeleteSearchCriteriaModel();
					((ApplicationController) getApplication()).setSearchCriteriaModel(null);
					startActivity(new Intent(SlidingMenu.this, Login.class));
					finish();
				} else {
					// On failure only an alert with an OK button appears, and the activity stays
					// on this screen.
					AlertDialog alertDialog = new AlertDialog.Builder(SlidingMenu.this).create();
					alertDialog.setTitle(R.string.ThereWasAProblem);
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.OK),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					alertDialog.show();
				}
			}
		};
		Utilities.registerForResponse(_logOutToken, NotificationConstants.SIGNOUT_MESSAGE);

		// Runs last because ShowEntry uses the drawer, the header and the adapter set up above.
		HandleExtras(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent and its extras.
		setIntent(intent);
		HandleExtras(intent);
	}

	@Override
	protected void onResume() {
		// Each resume asks ProfileService for fresh counts, which arrive as INIT_COUNTS_MESSAGE at
		// _countsToken.
		super.onResume();
		((ApplicationController) getApplication()).setCurrentActivityType(getClass().getName());
		((ApplicationController) getApplication()).ProfileService().InitCounts();
	}

	@Override
	protected void onPause() {
		// Clears the current-activity mark that onResume set.
		super.onPause();
		((ApplicationController) getApplication()).setCurrentActivityType(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utilities.unregisterForResponse(_countsToken);
		Utilities.unregisterForResponse(_logOutToken);
	}

	@Override
	public void onBackPressed() {
		// When the drawer is open, Back closes it instead of leaving the activity.
		if (_drawerLayout.isDrawerOpen(_menuListView))
			_drawerLayout.closeDrawer(_menuListView);
		else
			super.onBackPressed();
	}

	/**
	 * A winks notification opens the winks list and clears its notification; otherwise the search
	 * results show unless a fragment is already there.
	 */
	private void HandleExtras(Intent intent) {
		// The winks extra always switches to Winks, even over an existing fragment. Otherwise
		// search results are shown only when the container is empty, so a restored or already
		// shown fragment is kept.
		if (intent.getBooleanExtra(Misc.ShowWinksFragment, false)) {
			((ApplicationController) getApplication()).RemoveNotification(intent.getStringExtra(Misc.ProfileId), PushNotificationType.Blink);
			ShowEntry(Winks);
		} else if (getSupportFragmentManager().findFragmentById(R.id.FragmentContainer) == null)
			ShowEntry(SearchResults);
	}

	private void ShowEntry(int entry) {
		// The drawer closes for every entry, including the ones that start another activity.
		_drawerLayout.closeDrawer(_menuListView);
		Fragment fragment = null;
		switch (entry) {
		case SearchResults:
			fragment = new ResultsSearchFragment();
			break;
		case Favorites:
			fragment = new FavoritesFragment();
			break;
		case Visits:
			// Opening visits also resets the application's new-visits count.
			fragment = new VisitsFragment();
			((ApplicationController) getApplication()).ResetNewVisitsCount();
			break;
		case Members:
			fragment = new MembersFragment();
			break;
		case Conversations:
			fragment = new ConversationsListFragment();
			break;
		case News:
			fragment = new NewsListFragment();
			break;
		case Winks:
			fragment = new WinksListFragment();
			break;
		case Rating:
			// Applicants are rated, so they see their own rating status instead.
			if (((ApplicationController) getApplication()).Identity().Membership().ProfileGroup() == Profile.Group.Applicant)
				fragment = new RatingStatusFragment();
			else
				fragment = new RatingFragment();
			break;
		case Coffee:
			fragment = new AvailableForCoffeeListFragment();
			break;
		case MyProfile:
			// Entries that start activities leave fragment stays null, so the container and title
			// do not change.
			startActivity(new Intent(this, ProfileActivity.class));
			break;
		case SearchCriteria:
			startActivity(new Intent(this, SearchCriteriaSelectorCustom.class));
			break;
		case NotificationSettings:
			startActivity(new Intent(this, NotificationsSettings.class));
			break;
		case Premium:
			startActivity(new Intent(this, BillingActivity.class));
			break;
		case SignOut:
			// The progress dialog stays up until _logOutToken receives the sign-out answer.
			_progressDialog.show();
			((ApplicationController) getApplication()).AuthenticationService().Signout();
			break;
		}

		// Titles is indexed by the entry constant, so the header shows the title of the fragment
		// just placed.
		if (fragment != null) {
			// The replace is not added to the back stack, so Back with the drawer closed leaves
			// the activity rather than the fragment.
			getSupportFragmentManager().beginTransaction().replace(R.id.FragmentContainer, fragment).commit();
			_header.SetTitle(getString(Titles[entry]));
		}
	}

	private class MenuAdapter extends ArrayAdapter<Integer> {

		public MenuAdapter(List<Integer> entries) {
			super(SlidingMenu.this, R.layout.sliding_menu_item, entries);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused; a new one is inflated only when none is given.
			View view = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.sliding_menu_item, parent, false);
			int entry = getItem(position);
			((TextView) view.findViewById(R.id.SlidingMenuItemText)).setText(Titles[entry]);
			TextView count = (TextView) view.findViewById(R.id.SlidingMenuItemCount);
			count.setText(String.valueOf(_counts[entry]));
			// A count of 0 hides the badge; for example, _counts[Visits] of 3 shows "3".
			count.setVisibility(_counts[entry] > 0 ? View.VISIBLE : View.GONE);
			return view;
		}
	}
}
