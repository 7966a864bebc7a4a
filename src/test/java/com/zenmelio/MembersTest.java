/*
 * Each test signs members up through AppTest, with the member signed up last acting as the app's
 * user until SignInAs switches. It then drives SlidingMenu, ProfileActivity and the screens they
 * start under Robolectric and reads the results back from views. Because answers come from server
 * calls, screens are started with Start and each expected state is awaited with WaitFor or Settle.
 * The helpers at the end open the Rating and profile action dialogs, wait for toasts, edit search
 * ages through the criteria screen, pick spinner entries by text and collect names or texts from
 * views.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenmelio.activity.Conversation;
import com.zenmelio.activity.PrivatePhotoList;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.activity.SearchCriteriaSelectorCustom;
import com.zenmelio.activity.SendBlink;
import com.zenmelio.activity.SendMessage;
import com.zenmelio.activity.SlidingMenu;
import com.zenmelio.activity.VerifyProfile;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What members do with each other on the main screen's lists and on a member's profile: search,
 * visits, favourites, winks, messages, the members showcase, rating and coffee.
 */
public class MembersTest extends AppTest {


	@Test
	public void searchShowsMatchingMembersAndFollowsEditedCriteria() {
		// Ages 28 and 45 put Bobby and Carlo on either side of the 40 to 50 range set later, so
		// each search names exactly one of them.
		SignUp("Bobby", "bob@example.com", 1, 28, "GB", "London");
		SignUp("Carlo", "carl@example.com", 1, 45, "GB", "London");
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");

		ActivityController<SlidingMenu> main = Start(SlidingMenu.class, null);
		// The first search, on Alice's starting criteria, must find Bobby and not Carlo.
		WaitFor("search results", () -> Names(main.get()).equals(Arrays.asList("Bobby")));

		// EditAges covers the main screen with the criteria screen and then resumes it, and the
		// new search follows that resume.
		EditAges(main, 40, 50);

		WaitFor("new search results", () -> Names(main.get()).equals(Arrays.asList("Carlo")));

		// The slider let go twice at once: only the answer for the last distance shows.
		SeekBar slider = main.get().findViewById(R.id.SearchSlider);
		for (int position : new int[] { 5, 6 }) {
			slider.setProgress(position);
			// Calling the stored listener's onStopTrackingTouch stands in for the finger lifting.
			// Two calls in a row start two searches before either answer comes back.
			shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		}
		Settle();
		// Only Carlo remains listed once both answers have been handled.
		assertEquals(Arrays.asList("Carlo"), Names(main.get()));
	}

	@Test
	public void aSearchThatFoundNobodyShowsWhoMatchesEditedCriteriaPageByPage() {
		// 37 members aged 45 are one more than the 36 tiles of a page, so the second page holds
		// exactly one.
		for (int i = 0; i < 37; i++)
			SignUp("Carlo" + i, "carl" + i + "@example.com", 1, 45, "GB", "London");
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");

		ActivityController<SlidingMenu> main = Start(SlidingMenu.class, null);
		// Alice's starting criteria match none of them, so the no-results text shows first.
		WaitFor("no results text", () -> Shows(main.get(), R.id.SearchNoProfilesTextView));

		EditAges(main, 40, 50);

		WaitFor("new search results", () -> Names(main.get()).size() == 36);
		// Once results are listed, the no-results text must be hidden.
		assertFalse(Shows(main.get(), R.id.SearchNoProfilesTextView));
		// Scrolling to the end of the first page (36) shows the second.
		((GridView) main.get().findViewById(R.id.ProfilesGridView)).setSelection(35);
		Settle();
		assertEquals(37, Names(main.get()).size());
	}

	@Test
	public void viewingAProfileShowsItAndListsTheViewerAmongTheVisits() {
		String alice = SignUp("Alice", "alice@example.com", 0, 25, "GB", "London").ID();
		SignUp("Bobby", "bob@example.com", 1, 28, "GB", "London");

		// The profile is opened while Bobby is the signed-in member, so his viewing counts as a
		// visit to Alice.
		ProfileActivity profile = OpenProfile(alice);
		assertEquals("Alice", ((TextView) profile.findViewById(R.id.ProfileName)).getText().toString());
		// The age is shown in parentheses, so 25 reads as (25).
		assertEquals("(25)", ((TextView) profile.findViewById(R.id.ProfileAge)).getText().toString());
		assertTrue(((TextView) profile.findViewById(R.id.ProfileLocation)).getText().toString().startsWith("London"));

		// After switching to Alice, her visits list must name Bobby and no one else.
		SignInAs("Alice", "alice@example.com");
		ActivityController<SlidingMenu> main = Start(SlidingMenu.class, null);
		ShowEntry(main.get(), R.string.MenuVisits);
		WaitFor("visitors", () -> Names(main.get()).equals(Arrays.asList("Bobby")));
	}

	@Test
	public void favouritesAndPrivatePhotoAccessToggleFromTheProfileActions() {
		String alice = SignUp("Alice", "alice@example.com", 0, 25, "GB", "London").ID();
		String bobby = SignUp("Bobby", "bob@example.com", 1, 28, "GB", "London").ID();

		ProfileActivity profile = OpenProfile(alice);
		// Both buttons toggle: the first use adds or grants, and the same favourites button used
		// again further down removes her.
		ProfileAction(profile, R.id.AddApplicantToFavoritesButton, R.string.ProfileAddedToFavorites);
		ProfileAction(profile, R.id.ToggleAccessToPrivatePhotosButton, R.string.GrantedAccessToPrivatePhotos);

		ActivityController<SlidingMenu> main = Start(SlidingMenu.class, null);
		ShowEntry(main.get(), R.string.MenuFavorites);
		WaitFor("favourites", () -> Names(main.get()).equals(Arrays.asList("Alice")));
		// A long press on her tile asks to remove her, and opens no profile.
		GridView grid = main.get().findViewById(R.id.ProfilesGridView);
		// The first child is her tile; the touch lands 5 pixels inside its top-left corner.
		View tile = grid.getChildAt(0);
		long down = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, tile.getLeft() + 5, tile.getTop() + 5, 0));
		// Idling the looper for a second with the finger down passes the long-press timeout, so
		// the grid handles the touch as a long press and not as a click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tile.getLeft() + 5, tile.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// No started activity shows that the long press did not also count as a tap on the tile.
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		ProfileAction(profile, R.id.AddApplicantToFavoritesButton, R.string.ProfileRemovedFromFavorites);
		ShowEntry(main.get(), R.string.MenuFavorites);
		// With no favourites left, the grid shows its no-profiles text and no names.
		WaitFor("no favourites", () -> Shows(main.get(), R.id.SearchNoProfilesTextView));
		assertEquals(Arrays.asList(), Names(main.get()));

		SignInAs("Alice", "alice@example.com");
		// As Alice, Bobby's private photos screen must show the no-photos text rather than the
		// no-access text, because he granted her access from her profile earlier.
		Intent photos = new Intent(App(), PrivatePhotoList.class).putExtra("ProfileId", bobby).putExtra("ProfileName", "Bobby");
		PrivatePhotoList list = Start(PrivatePhotoList.class, photos).get();
		WaitFor("private photos", () -> Shows(list, R.id.NoPhotosTextView));
		assertFalse(Shows(list, R.id.NoAccessToPrivatePhotosTextView));
	}

	@Test
	public void aWinkShowsInTheReceiversWinksButNotInTheNews() {
		String alice = SignUp("Alice", "alice@example.com", 0, 25, "GB", "London").ID();
		// Each Upload follows a SignUpMember, so Carlo ends with two uploads and Bobby with one,
		// which the news rows below count.
		SignUpMember("Carlo", "carl@example.com", 1, 45, "GB", "London");
		Upload(Color.BLUE);
		Upload(Color.GREEN);
		String bobby = SignUpMember("Bobby", "bob@example.com", 1, 28, "GB", "London").ID();
		Upload(Color.RED);

		ProfileActivity profile = OpenProfile(alice);
		profile.findViewById(R.id.ProfileSendWinkButton).performClick();
		SendBlink blinks = Start(SendBlink.class, shadowOf(profile).getNextStartedActivity()).get();
		ListView kinds = blinks.findViewById(R.id.BlinksListView);
		// Row 1 of the blink kinds is sent; the winks list later expects its text to read Bobby
		// smiled at you.
		kinds.getAdapter().getView(1, null, kinds).findViewById(R.id.SendLinkButton).performClick();
		WaitForToast(blinks, R.string.BlinkSent);

		SignInAs("Alice", "alice@example.com");
		ActivityController<SlidingMenu> main = Start(SlidingMenu.class, null);
		ShowEntry(main.get(), R.string.MenuWinks);
		WaitFor("winks", () -> Rows(main.get().findViewById(R.id.list), R.id.StreamEntryText).equals(Arrays.asList("Bobby smiled at you")));

		// The news shows Bobby's photo and his new profile picture, then Carlo's; a wink has no row there.
		ShowEntry(main.get(), R.string.MenuNews);
		// Four rows are expected: two for Bobby, aged 28, ahead of two for Carlo, aged 45.
		WaitFor("news", () -> Rows(main.get().findViewById(R.id.list), R.id.StreamEntryProfileAge).equals(Arrays.asList("Age 28", "Age 28", "Age 45", "Age 45")));
		List<String> texts = Rows(main.get().findViewById(R.id.list), R.id.StreamEntryText);
		// No row may have an empty text, which is what a wink's row would show here.
		assertFalse(texts.contains(""));
		ListView news = main.get().findViewById(R.id.list);
		// Position 1 is the first entry after the day's header, which is Bobby's, and clicking it
		// must open his profile.
		news.performItemClick(null, 1, 1);
		assertEquals(bobby, shadowOf(main.get()).getNextStartedActivity().getStringExtra("ProfileId"));
		// Scrolling, the row that showed Carlo's two photos shows Bobby's one (rows after the day's header).
		View two = news.getAdapter().getView(texts.indexOf("Carlo added 2 photos") + 1, null, news);
		// Passing the view made for Carlo's row as convertView makes the adapter reuse it, and the
		// second image must be hidden again for an entry with one photo.
		View one = news.getAdapter().getView(texts.indexOf("Bobby added a photo") + 1, two, news);
		assertEquals(View.GONE, one.findViewById(R.id.Image2).getVisibility());
	}

	@Test
	public void aMessageShowsInBothMembersConversations() {
		String alice = SignUpMember("Alice", "alice@example.com", 0, 25, "GB", "London").ID();
		SignUpMember("Bobby", "bob@example.com", 1, 28, "GB", "London");
		// Reading messages is paid.
		Subscribe();

		// A member whose photo is not verified is sent to verify it first; a verified one gets
		// the message screen with these extras.
		ProfileActivity profile = OpenProfile(alice);
		profile.findViewById(R.id.ProfileSendMessageButton).performClick();
		assertEquals(VerifyProfile.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		Intent write = new Intent(App(), SendMessage.class).putExtra("ProfileId", alice).putExtra("ProfileName", "Alice");
		SendMessage send = Start(SendMessage.class, write).get();
		((EditText) send.findViewById(R.id.SendMessageEditText)).setText("Coffee on Friday?");
		send.findViewById(R.id.HeaderRightButtonContainer).performClick();
		WaitForToast(send, R.string.MessageSent);
		// A sent message closes the SendMessage screen.
		assertTrue(send.isFinishing());

		ActivityController<SlidingMenu> main = Start(SlidingMenu.class, null);
		ShowEntry(main.get(), R.string.MenuConversations);
		WaitFor("conversations", () -> Rows(main.get().findViewById(R.id.list), R.id.MessageListItemProfileName).equals(Arrays.asList("Alice")));
		// The sender's conversation row shows the message as its last text.
		assertEquals(Arrays.asList("Coffee on Friday?"), Rows(main.get().findViewById(R.id.list), R.id.MessageListItemText));
		End(main);

		SignInAs("Alice", "alice@example.com");
		// Reading is paid, so Alice pays too before opening the conversation.
		Subscribe();
		ActivityController<SlidingMenu> hers = Start(SlidingMenu.class, null);
		ShowEntry(hers.get(), R.string.MenuConversations);
		WaitFor("conversations", () -> Rows(hers.get().findViewById(R.id.list), R.id.MessageListItemProfileName).equals(Arrays.asList("Bobby")));
		assertEquals(Arrays.asList("Coffee on Friday?"), Rows(hers.get().findViewById(R.id.list), R.id.MessageListItemText));
		ListView conversations = hers.get().findViewById(R.id.list);
		conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
		// The intent queued by the row click is used to start the Conversation screen, which must
		// show the message.
		Conversation conversation = Start(Conversation.class, shadowOf(hers.get()).getNextStartedActivity()).get();
		WaitFor("messages", () -> Rows(conversation.findViewById(R.id.ConversationListView), R.id.MessageListItemText).contains("Coffee on Friday?"));
	}

	@Test
	public void membersShowcaseListsNewMembersAndOpensTheirFullList() {
		String bobby = SignUp("Bobby", "bob@example.com", 1, 28, "GB", "London").ID();
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");

		ActivityController<SlidingMenu> main = Start(SlidingMenu.class, null);
		ShowEntry(main.get(), R.string.MenuMembers);
		// Bobby is the only other member, so the newest-members grid holds a single tile, and
		// position 0 must open his profile.
		WaitFor("newest members", () -> ((GridView) main.get().findViewById(R.id.NewestMembersGrid)).getCount() == 1);
		((GridView) main.get().findViewById(R.id.NewestMembersGrid)).performItemClick(null, 0, 0);
		assertEquals(bobby, shadowOf(main.get()).getNextStartedActivity().getStringExtra("ProfileId"));

		// The button fills the main profile grid with the full list of newest members.
		main.get().findViewById(R.id.NewestMembersButton).performClick();
		WaitFor("all newest members", () -> Names(main.get()).equals(Arrays.asList("Bobby")));
	}

	/** Each batch of applicants adds only those not queued yet: after Carlo, rated Bobby does not show again. */
	@Test
	public void ratingAnApplicantShowsTheResultAndReportingTheNextIsConfirmed() {
		SignUp("Bobby", "bob@example.com", 1, 28, "GB", "London");
		SignUp("Carlo", "carl@example.com", 1, 45, "GB", "London");
		SignUpMember("Alice", "alice@example.com", 0, 25, "GB", "London");
		// batches collects each applicants answer. The first showing brings two of them before
		// Bobby's name appears, and the applicant text joins name and country.
		List<Intent> batches = Receive("com.zenmelio.GetApplicantsMessage");

		ActivityController<SlidingMenu> main = Start(SlidingMenu.class, null);
		ShowEntry(main.get(), R.string.MenuRating);
		TextView applicant = main.get().findViewById(R.id.ApplicantNameTextView);
		WaitFor("applicant and the batch his showing asks for", () -> batches.size() == 2 && "Bobby, United Kingdom".equals(applicant.getText().toString()));

		// A score of 4 moves to Carlo at once and names Bobby as the previous applicant; both
		// checks run right after the click, with no wait for the server.
		main.get().findViewById(R.id.Rating4Button).performClick();
		assertEquals("Carlo, United Kingdom", applicant.getText().toString());
		assertEquals("Bobby, United Kingdom", ((TextView) main.get().findViewById(R.id.PreviousApplicantName)).getText().toString());
		ImageView status = main.get().findViewById(R.id.VotingStatusImageView);
		// The vote's answer sets the status image to v_in, and a third batch is asked for.
		WaitFor("voted in and the next batch", () -> batches.size() == 3 && shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.v_in);

		// Menu item 1 opens the Rating actions; after Carlo is reported, he is still the applicant
		// shown.
		shadowOf(main.get()).clickMenuItem(1);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ReportApplicantButton).performClick();
		WaitForToast(main.get(), R.string.ProfileWasReported);
		assertEquals("Carlo, United Kingdom", applicant.getText().toString());
	}

	/** A Rating screen left without rating hears no score answer: rating on the one opened again shows the result. */
	@Test
	public void ratingAfterLeavingRatingAndComingBackShowsTheResult() {
		SignUp("Bobby", "bob@example.com", 1, 28, "GB", "London");
		SignUpMember("Alice", "alice@example.com", 0, 25, "GB", "London");
		ActivityController<SlidingMenu> main = Start(SlidingMenu.class, null);
		ShowEntry(main.get(), R.string.MenuRating);
		// Rating is left for Favorites before anything is rated, then shown again, so the score's
		// answer must reach the second Rating screen.
		ShowEntry(main.get(), R.string.MenuFavorites);

		ShowEntry(main.get(), R.string.MenuRating);
		TextView applicant = main.get().findViewById(R.id.ApplicantNameTextView);
		WaitFor("Bobby", () -> "Bobby, United Kingdom".equals(applicant.getText().toString()));
		main.get().findViewById(R.id.Rating4Button).performClick();
		ImageView status = main.get().findViewById(R.id.VotingStatusImageView);
		WaitFor("voted in", () -> shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.v_in);
	}

	/**
	 * With nobody left to rate, the menu's profile and favourite do nothing and a score tap shows
	 * the next newcomer; a Rating screen left hears no favourite's answer.
	 */
	@Test
	public void ratingWithNobodyLeftShowsTheNextNewcomer() {
		String bobby = SignUp("Bobby", "bob@example.com", 1, 28, "GB", "London").ID();
		SignUpMember("Alice", "alice@example.com", 0, 25, "GB", "London");
		ActivityController<SlidingMenu> main = Start(SlidingMenu.class, null);
		ShowEntry(main.get(), R.string.MenuRating);
		TextView applicant = main.get().findViewById(R.id.ApplicantNameTextView);
		WaitFor("Bobby", () -> "Bobby, United Kingdom".equals(applicant.getText().toString()));
		// Bobby is made a favourite from the Rating menu before he is rated.
		RatingAction(main.get(), R.id.AddApplicantToFavoritesButton);
		WaitFor("Bobby a favourite", () -> main.get().getString(R.string.ProfileAddedToFavorites).equals(ShadowToast.getTextOfLatestToast()));
		// Rating the only applicant leaves nobody to rate, so the profile and favourite actions
		// after it must start no activity.
		main.get().findViewById(R.id.Rating4Button).performClick();
		Settle();
		RatingAction(main.get(), R.id.ViewApplicantButton);
		RatingAction(main.get(), R.id.AddApplicantToFavoritesButton);
		assertNull(shadowOf(main.get()).getNextStartedActivity());

		// Dave is signed up and SignInAs switches back to Alice, so the next score tap is expected
		// to show him.
		SignUp("Dave", "dave@example.com", 1, 33, "GB", "London");
		SignInAs("Alice", "alice@example.com");
		main.get().findViewById(R.id.Rating4Button).performClick();
		WaitFor("Dave", () -> "Dave, United Kingdom".equals(applicant.getText().toString()));

		ShowEntry(main.get(), R.string.MenuFavorites);
		// Bobby is removed from the favourites on his profile while the Rating screen has been
		// replaced. Settle lets that answer arrive with nothing asserted after it.
		ProfileAction(OpenProfile(bobby), R.id.AddApplicantToFavoritesButton, R.string.ProfileRemovedFromFavorites);
		Settle();
	}

	@Test
	public void coffeeListShowsWhoIsAvailableAndSendsThemAnInvitation() {
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");
		String bobby = SignUp("Bobby", "bob@example.com", 1, 28, "GB", "London").ID();
		// Bobby taps Coffee and at once Favorites, then Coffee again: nobody is available, yet his
		// own row shows, and he becomes the first available.
		ActivityController<SlidingMenu> his = Start(SlidingMenu.class, null);
		Settle();
		// Tapping Coffee and then Favorites at once leaves the first coffee request without a
		// screen to answer.
		Tap(his.get(), R.string.AvailableForCoffee);
		Tap(his.get(), R.string.MenuFavorites);
		ShowEntry(his.get(), R.string.AvailableForCoffee);
		ListView own = his.get().findViewById(R.id.list);
		// One child, his own header row, is expected while the empty view shows as well.
		WaitFor("his own row", () -> own.getChildCount() == 1 && Shows(his.get(), R.id.empty));
		// The header button toggles his own availability, and its text then reads that he is
		// available.
		own.getChildAt(0).findViewById(R.id.AvailableForCoffeeHeaderButton).performClick();
		TextView mine = own.getChildAt(0).findViewById(R.id.AvailableForCoffeeHeaderTextView);
		WaitFor("his availability", () -> his.get().getString(R.string.YouAreAvailableForCoffee).equals(mine.getText().toString()));
		End(his);
		// Carlo is available too.
		SignUp("Carlo", "carl@example.com", 1, 45, "GB", "London");
		List<Intent> carlo = Receive("com.zenmelio.GetAvaiableForCoffeeStatus");
		// Carlo, just signed up, turns his availability on through the service directly, and the
		// test waits for the status broadcast.
		App().AvailableForCoffeeService().ToggleAvailableForCoffee();
		WaitFor("Carlo's availability", () -> !carlo.isEmpty());

		SignInAs("Alice", "alice@example.com");
		ActivityController<SlidingMenu> main = Start(SlidingMenu.class, null);
		ShowEntry(main.get(), R.string.AvailableForCoffee);
		ListView list = main.get().findViewById(R.id.list);
		// Read off the list's own rows: the adapter redraws the header view it made last.
		WaitFor("available members", () -> list.getChildCount() == 3
				&& "Bobby".equals(((TextView) list.getChildAt(1).findViewById(R.id.AvailableForCoffeeProfileName)).getText().toString()));
		// The list fits on the screen, so its next page is asked for at once; coming back empty, it leaves the list showing.
		Settle();
		assertFalse(Shows(main.get(), R.id.empty));

		// Child 1 is Bobby's row after the header at child 0.
		Button invite = list.getChildAt(1).findViewById(R.id.AvailableForCoffeeInviteButton);
		invite.performClick();
		SendMessage send = Start(SendMessage.class, shadowOf(main.get()).getNextStartedActivity()).get();
		((EditText) send.findViewById(R.id.SendMessageEditText)).setText("Coffee at ten?");
		send.findViewById(R.id.HeaderRightButtonContainer).performClick();
		WaitForToast(send, R.string.InvitationSent);
		// After the message answer, the invite button is expected to read Sent and be disabled.
		WaitFor("invitation sent", () -> !invite.isEnabled() && main.get().getString(R.string.Sent).equals(invite.getText().toString()));

		// Scrolling swaps the rows: Carlo can still be invited, Bobby's invitation stays sent.
		Button carlos = list.getAdapter().getView(2, list.getChildAt(1), list).findViewById(R.id.AvailableForCoffeeInviteButton);
		// Row 2, drawn into Bobby's old view, must not keep the Sent state.
		assertTrue(carlos.isEnabled());
		assertEquals(main.get().getString(R.string.Invite), carlos.getText().toString());
		Button bobbys = list.getAdapter().getView(1, list.getChildAt(2), list).findViewById(R.id.AvailableForCoffeeInviteButton);
		// Bobby's state is kept per member, so his row drawn into another view still reads Sent.
		assertFalse(bobbys.isEnabled());
		assertEquals(main.get().getString(R.string.Sent), bobbys.getText().toString());
		// The header, scrolled away and made again, answers its own tap.
		View header = list.getAdapter().getView(0, list.getChildAt(2), list);
		header.findViewById(R.id.AvailableForCoffeeHeaderButton).performClick();
		WaitFor("her availability", () -> header.findViewById(R.id.AvailableForCoffeeHeaderButton).isEnabled()
				&& main.get().getString(R.string.YouAreAvailableForCoffee).equals(((TextView) header.findViewById(R.id.AvailableForCoffeeHeaderTextView)).getText().toString()));

		// The coffee list left hears no later message's answer.
		ShowEntry(main.get(), R.string.MenuFavorites);
		SendMessage again = Start(SendMessage.class, new Intent(App(), SendMessage.class).putExtra("ProfileId", bobby).putExtra("ProfileName", "Bobby")).get();
		((EditText) again.findViewById(R.id.SendMessageEditText)).setText("Or at eleven?");
		again.findViewById(R.id.HeaderRightButtonContainer).performClick();
		WaitForToast(again, R.string.MessageSent);
		// Settle lets the message answer arrive while the coffee list is no longer shown; the test
		// relies on no error being raised, since nothing is asserted afterwards.
		Settle();
	}

	/** Opens the Rating screen's menu and taps one of its actions. */
	private static void RatingAction(SlidingMenu main, int button) {
		// The latest AlertDialog is the one that menu item 1 just opened.
		shadowOf(main).clickMenuItem(1);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
	}

	/** Opens the profile's actions from its header, taps one and waits for the toast it answers with. */
	private static void ProfileAction(ProfileActivity profile, int button, int toast) {
		// Tapping the name container opens the profile's action dialog.
		profile.findViewById(R.id.NameContainer).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
		// The expected toast text also serves as the wait's description.
		WaitFor(profile.getString(toast), () -> profile.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the toast with the given text ({ProfileName} filled in from the screen's extras). */
	private static void WaitForToast(Activity screen, int text) {
		// replace leaves texts without {ProfileName} unchanged; a screen with no ProfileName extra
		// would put the word null in its place.
		String expected = screen.getString(text).replace("{ProfileName}", String.valueOf(screen.getIntent().getStringExtra("ProfileName")));
		WaitFor(expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the search settings from the results' options menu, picks an age range and goes back. */
	private void EditAges(ActivityController<SlidingMenu> main, int from, int to) {
		// Option 0 of the results menu must start SearchCriteriaSelectorCustom.
		shadowOf(main.get()).clickMenuItem(0);
		Intent settings = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SearchCriteriaSelectorCustom.class.getName(), settings.getComponent().getClassName());
		// The main screen is paused while the criteria screen is in front and resumed after back,
		// as when one activity covers another.
		main.pause();
		SearchCriteriaSelectorCustom selector = Start(SearchCriteriaSelectorCustom.class, settings).get();
		Pick(selector.findViewById(R.id.AgeFromSpinner), String.valueOf(from));
		Pick(selector.findViewById(R.id.AgeToSpinner), String.valueOf(to));
		selector.onBackPressed();
		main.resume();
	}

	/** Selects the spinner entry showing the given text, as a tap on it does. */
	private static void Pick(Spinner spinner, String text) {
		for (int i = 0; i < spinner.getCount(); i++) {
			// All texts under each entry's view are searched, so an entry whose label sits inside
			// a layout still matches.
			if (Texts(spinner.getAdapter().getView(i, null, spinner)).contains(text)) {
				spinner.setSelection(i);
				final int position = i;
				// The selected position is awaited, because setSelection may take effect only
				// after the looper runs.
				WaitFor("spinner selection", () -> spinner.getSelectedItemPosition() == position);
				return;
			}
		}
		// If no entry shows the text, the test fails and names the text it looked for.
		throw new AssertionError("No entry " + text);
	}

	/** Whether the screen shows the view with the given id. */
	private static boolean Shows(Activity screen, int id) {
		View view = screen.findViewById(id);
		// A view that is missing counts as not shown.
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/** The names on the profile tiles of the grid showing on the main screen. */
	private static List<String> Names(Activity main) {
		return Rows(main.findViewById(R.id.ProfilesGridView), R.id.GritItemName);
	}

	/**
	 * Collects the texts depth first in child order; a view that is neither a TextView nor a
	 * ViewGroup adds nothing.
	 */
	private static List<String> Texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(Texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
