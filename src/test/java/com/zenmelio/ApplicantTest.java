package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.activity.SlidingMenu;
import com.zenmelio.activity.VerifyProfile;
import com.zenmelio.fragment.RatingStatusFragment;
import com.zenmelio.model.GlobalConfig;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A new member is an applicant whom other members rate (in a class of its own: the Rating screens
 * it opens keep listening after the test, which the app keeps in static state).
 */
public class ApplicantTest extends AppTest {

	@Test
	public void anApplicantSeesHerRatingStatusUntilTheMembersVotesLetHerIn() {
		String bobby = SignUpMember("Bobby", "bob@example.com", 1, 28, "GB", "London").ID();
		SignUpMember("Carlo", "carl@example.com", 1, 45, "GB", "London");
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");

		// A new member is an applicant: the Rating entry shows her rating status, and she can neither write nor wink.
		ActivityController<SlidingMenu> hers = Start(SlidingMenu.class, null);
		ShowEntry(hers.get(), R.string.MenuRating);
		assertTrue(StatusPage(hers.get()).contains("Votes received: 0 of 2"));
		ProfileActivity profile = OpenProfile(bobby);
		profile.findViewById(R.id.ProfileSendMessageButton).performClick();
		assertEquals(profile.getString(R.string.ApplicantSendMessage), ShadowToast.getTextOfLatestToast());
		profile.findViewById(R.id.ProfileSendWinkButton).performClick();
		assertEquals(profile.getString(R.string.ApplicantSendWink), ShadowToast.getTextOfLatestToast());
		hers.pause();

		// Bobby and Carlo rate her on their Rating screens; the second vote decides.
		for (String[] rater : new String[][] { { "Bobby", "bob@example.com" }, { "Carlo", "carl@example.com" } }) {
			SignInAs(rater[0], rater[1]);
			ActivityController<SlidingMenu> main = Start(SlidingMenu.class, null);
			ShowEntry(main.get(), R.string.MenuRating);
			TextView applicant = main.get().findViewById(R.id.ApplicantNameTextView);
			WaitFor("applicant", () -> "Alice, United Kingdom".equals(applicant.getText().toString()));
			main.get().findViewById(R.id.Rating4Button).performClick();
			ImageView status = main.get().findViewById(R.id.VotingStatusImageView);
			WaitFor("voted in", () -> shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.v_in);
			End(main);
		}

		// Back on her status page, it shows the outcome; a member now, she may write (not yet verified, she is sent to verify first).
		SignInAs("Alice", "alice@example.com");
		hers.resume();
		assertTrue(StatusPage(hers.get()).contains("Votes received: 2 of 2"));
		assertTrue(StatusPage(hers.get()).contains("You are voted in"));
		profile = OpenProfile(bobby);
		profile.findViewById(R.id.ProfileSendMessageButton).performClick();
		assertEquals(VerifyProfile.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	/** What the rating-status page the main screen shows holds, as its WebView loaded it. */
	private static String StatusPage(SlidingMenu main) {
		Fragment status = main.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer);
		assertEquals(RatingStatusFragment.class, status.getClass());
		return Get(shadowOf((WebView) status.getView().findViewById(R.id.webView1)).getLastLoadedUrl().replace(GlobalConfig.APIUri(), ""));
	}
}
