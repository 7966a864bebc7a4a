/*
 * Drives the editing of a signed-in member's own profile through Robolectric. Each test signs a
 * member up, builds ProfileActivity with no ProfileId, taps an edit button and builds
 * CreateProfile2 from the intent the profile started, with a mode extra choosing which step it
 * shows. After the form is saved, the test reads App().Identity() and a freshly built
 * ProfileActivity to see the change. The location test also opens EditCity from the search filters
 * and checks that it changes SearchCriteriaModel but leaves the member's stored city as it was.
 * OpenFromOwnProfile and PickPlace assert their own preconditions, so a failure points at the step
 * that broke.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenmelio.activity.CreateProfile2;
import com.zenmelio.activity.EditCity;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.activity.SearchCriteriaSelectorCustom;
import com.zenmelio.model.Profile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ProfileEditTest extends AppTest {

	/** Own profile → Edit profile → Step4 saved: the reloaded identity and the profile show the edit. */
	@Test
	public void editProfileDetails() {
		SignUp("Alice", "alice@example.com", 0, 30, "GB", "London");

		// OpenFromOwnProfile asserts the IsEditProfile extra, so this CreateProfile2 is in edit
		// mode rather than sign-up mode.
		CreateProfile2 edit = OpenFromOwnProfile(R.id.EditProfileButton, "IsEditProfile");
		((EditText) edit.findViewById(R.id.SignupInterestedInEditText)).setText("Hiking");
		((EditText) edit.findViewById(R.id.SignupFavoriteMusicText)).setText("Jazz");
		((Spinner) edit.findViewById(R.id.SignupHairColorSpinner)).setSelection(7);
		((CheckBox) edit.findViewById(R.id.SignupReasonLoveCheckBox)).setChecked(true);
		// Idling the main looper runs the callbacks queued by these field changes, such as the
		// spinner's selection listener, before the save reads the form.
		shadowOf(Looper.getMainLooper()).idle();
		// The save does not finish at once, so WaitFor polls until the screen finishes before the
		// toast and identity are read.
		edit.findViewById(R.id.SignupStep3Continue).performClick();
		WaitFor("the save", () -> edit.isFinishing());
		assertEquals(edit.getString(R.string.ProfileUpdated), ShadowToast.getTextOfLatestToast());

		Profile.User me = App().Identity();
		assertEquals("Hiking", me.Misc().MyInterest());
		assertEquals("Jazz", me.Misc().MyFavoriteMusic());
		assertEquals("Red", me.Misc().HairColor());
		assertEquals("Love", me.Misc().ReasonForUse());

		// A new ProfileActivity is built because the one opened earlier finished when the editor
		// started, and this one renders from the updated identity.
		Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		assertEquals("Hiking", Text(profile, R.id.ProfileInterestedIn));
		assertEquals("Red", Text(profile, R.id.ProfileHair));
		assertEquals("Love", Text(profile, R.id.ProfileLookingFor));
	}

	/**
	 * Own profile → Edit location → Step3 saves the member's place; the search filters' location
	 * (EditCity) changes the place searched in only.
	 */
	@Test
	public void editLocation() {
		SignUp("Alice", "alice@example.com", 0, 30, "GB", "London");

		CreateProfile2 edit = OpenFromOwnProfile(R.id.EditLocationButton, "IsEditLocation");
		// The first country listed (editing has no placeholder) is searched in; the place picked
		// there is not saved once the country changes back.
		Spinner country = edit.findViewById(R.id.SignupCountry);
		// The position of the preselected country is kept so the test can switch back to it later.
		int uk = country.getSelectedItemPosition();
		RadioGroup places = edit.findViewById(R.id.SignupSelectedLocation);
		country.setSelection(0);
		// The radio group's child count tracks the list: two for Australia's first list, then one
		// once "syd" has narrowed it.
		WaitFor("Australia's places", () -> places.getChildCount() == 2);
		((EditText) edit.findViewById(R.id.SignupCity)).setText("syd");
		edit.findViewById(R.id.SignupSearchLocationButton).performClick();
		WaitFor("Sydney", () -> places.getChildCount() == 1);
		places.getChildAt(0).performClick();
		// Switching back to the member's country reloads its places, which must drop the Sydney
		// choice made under the other country.
		country.setSelection(uk);
		WaitFor("the United Kingdom's places", () -> places.getChildCount() > 2);
		edit.findViewById(R.id.SignupStep2Continue).performClick();
		// The refused Continue, with its toast and the screen still open, shows that the pick made
		// under the other country was not kept.
		assertEquals("Please select a location", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		PickPlace(edit, "manch", "Manchester, England");
		edit.findViewById(R.id.SignupStep2Continue).performClick();
		WaitFor("the save", () -> edit.isFinishing());
		assertEquals("Location updated", ShadowToast.getTextOfLatestToast());
		// The stored city is "Manchester" although the radio button read "Manchester, England".
		assertEquals("Manchester", App().Identity().Localization().City());
		Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		assertTrue(Text(profile, R.id.ProfileLocation).startsWith("Manchester"));

		ActivityController<SearchCriteriaSelectorCustom> search = Robolectric.buildActivity(SearchCriteriaSelectorCustom.class).setup();
		search.get().findViewById(R.id.EditSearchLocationButton).performClick();
		Intent started = shadowOf(search.get()).getNextStartedActivity();
		assertEquals(EditCity.class.getName(), started.getComponent().getClassName());
		// Pausing and resuming mimic the search screen going behind EditCity and coming back; its
		// location text is checked only after the resume.
		search.pause();
		EditCity city = Robolectric.buildActivity(EditCity.class, started).setup().get();
		PickPlace(city, "edin", "Edinburgh, Scotland");
		city.findViewById(R.id.SignupStep2Continue).performClick();
		// EditCity finishes as soon as Continue is tapped, with no WaitFor, unlike the profile
		// save.
		assertTrue(city.isFinishing());
		search.resume();
		assertEquals("Edinburgh", Text(search.get(), R.id.SearchLocationCity));
		// The search is marked as changed and keeps GB, while the member's own city stays
		// Manchester, so EditCity changes only the place searched in.
		assertTrue(App().SearchCriteriaChanged());
		assertEquals("GB", App().SearchCriteriaModel().CountryCode());
		assertEquals("Manchester", App().Identity().Localization().City());
	}

	/** Opens the signed-in member's own profile, taps the button, and opens what it starts. */
	private static CreateProfile2 OpenFromOwnProfile(int button, String mode) {
		// Built with no ProfileId, the profile shows the signed-in member, whose edit container
		// must be visible; a member has to be signed in first.
		Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		assertEquals(View.VISIBLE, profile.findViewById(R.id.EditProfileContainer).getVisibility());
		profile.findViewById(button).performClick();
		// The profile screen finishes as it opens the editor.
		assertTrue(profile.isFinishing());
		Intent started = shadowOf(profile).getNextStartedActivity();
		assertEquals(CreateProfile2.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra(mode, false));
		return Robolectric.buildActivity(CreateProfile2.class, started).setup().get();
	}

	/** The member's country is preselected with its places; a search narrows them to one, which is picked. */
	private static void PickPlace(Activity screen, String query, String place) {
		// The country is read from the spinner's selected view, so this fails if a different
		// country was left selected.
		assertEquals("United Kingdom", ((TextView) ((Spinner) screen.findViewById(R.id.SignupCountry)).getSelectedView()).getText().toString());
		RadioGroup places = (RadioGroup) screen.findViewById(R.id.SignupSelectedLocation);
		// Waiting for more than one place first means the count of one seen next comes from the
		// search and not from a list still loading.
		WaitFor("the country's places", () -> places.getChildCount() > 1);
		((EditText) screen.findViewById(R.id.SignupCity)).setText(query);
		screen.findViewById(R.id.SignupSearchLocationButton).performClick();
		WaitFor("the places found", () -> places.getChildCount() == 1);
		RadioButton found = (RadioButton) places.getChildAt(0);
		assertEquals(place, found.getText().toString());
		found.performClick();
	}

	/**
	 * A missing view fails the test with a NullPointerException, and a view that is not a TextView
	 * fails it with a ClassCastException.
	 */
	private static String Text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
