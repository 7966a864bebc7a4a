/*
 * Walks new members through the four-page sign-up of CreateProfile2 by driving its views and
 * dialogs, then checks what was stored. Step1 fills in the name, e-mail, password, gender and
 * orientation, and picks a birthday in the date dialog. PlaceAndReason picks a country, searches
 * for a city, chooses its place and ticks a reason. The other tests resume a sign-up left after
 * Step1 in a zone west of UTC, and leave Step1 while its e-mail check runs. A last one stops the
 * server during an upload on a picture page whose view was rebuilt.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.zenmelio.activity.CreateProfile2;
import com.zenmelio.activity.Login;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.activity.WebViewActivity;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.Picture;
import com.zenmelio.model.Profile;
import com.zenmelio.model.StaticData;
import com.zenmelio.utils.Misc;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SignUpTest extends AppTest {

	/**
	 * Login's "Sign up" through the four pages of CreateProfile2: an e-mail already in use is
	 * refused on Step1, another one goes through, and the new member waits for e-mail validation.
	 */
	@Test
	public void signUpThroughTheFourPages() throws Exception {
		// The first member takes this address, so the mixed-case form typed in Step1 below must
		// still be refused as already in use.
		SignUp("Alice", "alice@example.com", 0, 30, "GB", "London");

		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.LoginSignUpButton).performClick();
		Intent started = shadowOf(login).getNextStartedActivity();
		assertEquals(CreateProfile2.class.getName(), started.getComponent().getClassName());
		// The sign-up screen is built from the very intent Login started, so any extras in it
		// reach CreateProfile2.
		CreateProfile2 signup = Robolectric.buildActivity(CreateProfile2.class, started).setup().get();

		// Step1
		EditText email = Step1(signup, "Alice@Example.com");
		Button continueStep1 = (Button) signup.findViewById(R.id.SignupStep1Continue);
		continueStep1.performClick();
		// Continue comes back enabled once the check answers. The refusal empties the field, puts
		// the message in the hint in red, and leaves the pager on page 0.
		WaitFor("the e-mail refusal", () -> continueStep1.isEnabled());
		assertEquals("", email.getText().toString());
		assertEquals(signup.getString(R.string.EmailInUse), email.getHint().toString());
		assertEquals(Color.RED, email.getCurrentHintTextColor());
		assertEquals(0, signup.ViewPager().getCurrentItem());

		email.setText("bobby@example.com");
		continueStep1.performClick();
		WaitFor("step 2", () -> signup.ViewPager().getCurrentItem() == 1);
		// The token is read after Step1 has created the account, for the validation URL checked at
		// the end.
		String token = App().AuthenticationService().GetActiveAccountToken();

		// Step2: a gallery picture that cannot be read gives the upload button back
		View upload = signup.findViewById(R.id.Step2SelectUploadPicture);
		upload.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.PhotoGalleryButton).performClick();
		// The gallery result is a content URI that nothing serves, so the picture cannot be read.
		shadowOf(signup).receiveResult(shadowOf(signup).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
		assertEquals(View.VISIBLE, upload.getVisibility());

		// then a photo taken with the camera
		upload.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.CameraButton).performClick();
		Intent camera = shadowOf(signup).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 24 by 16 pixel bitmap in plain blue comes back as the camera's data extra. The same
		// size and colour are checked on the picture served at the end.
		Bitmap photo = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		shadowOf(signup).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		View preview = signup.findViewById(R.id.SignupPhoto);
		WaitFor("the photo's preview", () -> preview.getVisibility() == View.VISIBLE);
		// Continuing from the picture page, which is page 1, moves the pager to page 2.
		signup.findViewById(R.id.SignupStep4Continue).performClick();
		assertEquals(2, signup.ViewPager().getCurrentItem());

		PlaceAndReason(signup);
		WaitFor("the e-mail validation page", () -> signup.isFinishing());
		Intent web = shadowOf(signup).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The validation page opens with the session token taken after Step1 in its query string.
		assertEquals(GlobalConfig.APIUri() + "/Views/WaitingToValidateEmail?oauth_token=" + token, web.getStringExtra("WebviewUrl"));
		assertTrue(web.getBooleanExtra("ShowLogoutButton", false));

		Profile.User me = ReloadIdentity();
		assertEquals("Bobby", me.Name());
		assertEquals(0, me.Gender());
		// Formatted in the default zone, this is the date Step1 picked: month index 2 in the
		// picker is March.
		assertEquals("1990-03-05", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(me.Birthday()));
		assertEquals("Manchester", me.Localization().City());
		assertEquals("GB", me.Localization().CountryCode());
		assertTrue(me.HasAcceptedNewTerms());
		assertFalse(me.Account().EmailVerified());
		assertEquals(1, me.Pictures().PhotoCount());
		// The profile picture served is the photo taken.
		BufferedImage served = ImageIO.read(new URL(Misc.GetImageUrl(me.Pictures().PictureID(), Picture.PictureSizeEnum.full, true)));
		assertEquals(24, served.getWidth());
		assertEquals(16, served.getHeight());
		assertEquals(Color.BLUE, served.getRGB(5, 5));
	}

	/**
	 * A member who left after Step1 (born 14 March 1992) and opens a profile resumes at Step2; the
	 * birth date the resumed sign-up sends is stored, also west of UTC, where instant 0 falls on
	 * the local 31 December 1969.
	 */
	@Test
	public void aResumedSignUpKeepsTheBirthDate() {
		// Saves the default zone so the finally block can restore it for both java.util and
		// Joda-Time, which each keep their own default.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
		try {
			// Here month 3 stands for March, which the date picker in Step1 gives as 2.
			SignUpStep1("Alice", "alice@example.com", 0, 1992, 3, 14);
			ReloadIdentity();
			ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
			// Opening a profile with only Step1 done starts the sign-up again with ShowSignupStep2
			// set.
			Intent resume = shadowOf(profile).getNextStartedActivity();
			assertTrue(resume.getBooleanExtra("ShowSignupStep2", false));
			CreateProfile2 signup = Robolectric.buildActivity(CreateProfile2.class, resume).setup().get();
			// Leaves the picture page without a photo.
			signup.findViewById(R.id.SignupStep4Continue).performClick();
			PlaceAndReason(signup);
			WaitFor("the main screen", () -> signup.isFinishing());
			// A birthday kept as midnight UTC on 14 March would be 19:00 on 13 March in New York
			// and print as 1992-03-13, so the exact date shows no shift.
			assertEquals("1992-03-14", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(App().Identity().Birthday()));
			assertTrue(App().Identity().HasAcceptedNewTerms());
		} finally {
			TimeZone.setDefault(zone);
			DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
		}
	}

	/** Step1 left while its check of the e-mail runs: the answer comes to no screen. */
	@Test
	public void leavingStep1WhileItsCheckRuns() {
		// The controller is kept so the activity can be paused, stopped and destroyed while the
		// e-mail check is still running.
		ActivityController<CreateProfile2> signup = Robolectric.buildActivity(CreateProfile2.class).setup();
		Step1(signup.get(), "bobby@example.com");
		signup.get().findViewById(R.id.SignupStep1Continue).performClick();
		signup.pause().stop().destroy();
		// No assertion follows, so the test passes as long as the pending work finishes without an
		// exception.
		Settle();
	}

	/**
	 * The picture page, its view made again after going on to Step4Required and back, answers a
	 * connection error during the upload: its upload button shows again.
	 */
	@Test
	public void aConnectionErrorDuringAnUploadOnThePicturePageShownAgain() {
		CreateProfile2 signup = Robolectric.buildActivity(CreateProfile2.class).setup().get();
		Step1(signup, "bobby@example.com");
		signup.findViewById(R.id.SignupStep1Continue).performClick();
		WaitFor("step 2", () -> signup.ViewPager().getCurrentItem() == 1);
		signup.findViewById(R.id.SignupStep4Continue).performClick();
		Spinner country = (Spinner) signup.findViewById(R.id.SignupCountry);
		// The spinner's positions run one ahead of StaticData.Countries(), so GB sits at 1 plus
		// its index in that list.
		country.setSelection(1 + StaticData.Countries().indexOf(Country("GB")));
		RadioGroup places = (RadioGroup) signup.findViewById(R.id.SignupSelectedLocation);
		WaitFor("London", () -> places.getChildCount() == 6 && "London, England".equals(((RadioButton) places.getChildAt(0)).getText().toString()));
		places.getChildAt(0).performClick();
		signup.findViewById(R.id.SignupStep2Continue).performClick();
		// Step2Continue leads to page 3. The two back presses below return the pager to the
		// picture page, page 1.
		assertEquals(3, signup.ViewPager().getCurrentItem());
		signup.onBackPressed();
		signup.onBackPressed();
		// Running the main looper lets the pager rebuild the picture page's view before anything
		// on it is looked up.
		shadowOf(Looper.getMainLooper()).idle();

		// With the server stopped, the upload that follows ends in a connection error.
		Server.stop();
		// Looked up after the rebuild, so this is the picture page's new view.
		View upload = signup.findViewById(R.id.Step2SelectUploadPicture);
		upload.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.CameraButton).performClick();
		Intent camera = shadowOf(signup).getNextStartedActivityForResult().intent;
		shadowOf(signup).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888)));
		// Passes only when the upload button shows again and the loading animation is gone as
		// well.
		WaitFor("the upload button", () -> upload.getVisibility() == View.VISIBLE && signup.findViewById(R.id.SignupImageLoadingAnimation).getVisibility() == View.GONE);
	}

	/** Step1's fields filled in (born 5 March 1990); returns the e-mail field. */
	private static EditText Step1(CreateProfile2 signup, String address) {
		((EditText) signup.findViewById(R.id.SignupName)).setText("Bobby");
		EditText email = (EditText) signup.findViewById(R.id.SignupEmail);
		email.setText(address);
		((EditText) signup.findViewById(R.id.SignupPassword)).setText("secret1");
		((RadioGroup) signup.findViewById(R.id.SignupGenderRadioGroup)).check(R.id.FemaleRadio);
		((Spinner) signup.findViewById(R.id.SignupSexualOrientation)).setSelection(1);
		signup.findViewById(R.id.SignupBirhtDay).performClick();
		WaitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker's months count from 0, so 2 gives 5 March 1990, which the birthday button
		// then shows as text.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Button birthday = (Button) signup.findViewById(R.id.SignupBirhtDay);
		WaitFor("the birthday", () -> birthday.getText().toString().equals("5 March 1990"));
		return email;
	}

	/** Step3: the country, the city searched and its place; Step4Required: a reason; each page's Continue. */
	private static void PlaceAndReason(CreateProfile2 signup) {
		Spinner country = (Spinner) signup.findViewById(R.id.SignupCountry);
		country.setSelection(1 + StaticData.Countries().indexOf(Country("GB")));
		RadioGroup places = (RadioGroup) signup.findViewById(R.id.SignupSelectedLocation);
		// Waits for the country's own places before searching, so the one-place wait below
		// reflects the search for "manch".
		WaitFor("the country's places", () -> places.getChildCount() > 1);
		((EditText) signup.findViewById(R.id.SignupCity)).setText("manch");
		signup.findViewById(R.id.SignupSearchLocationButton).performClick();
		WaitFor("the places found", () -> places.getChildCount() == 1);
		RadioButton manchester = (RadioButton) places.getChildAt(0);
		assertEquals("Manchester, England", manchester.getText().toString());
		// Choosing Manchester is what the stored profile later shows as the city.
		manchester.performClick();
		signup.findViewById(R.id.SignupStep2Continue).performClick();

		((CheckBox) signup.findViewById(R.id.SignupReasonLoveCheckBox)).setChecked(true);
		signup.findViewById(R.id.SignupStep3Continue).performClick();
	}

	/**
	 * An unknown code throws IllegalArgumentException instead of returning null, so a bad code
	 * fails at this point.
	 */
	private static com.zenmelio.model.Country Country(String code) {
		for (com.zenmelio.model.Country c : StaticData.Countries())
			if (c.Code().equals(code))
				return c;
		throw new IllegalArgumentException(code);
	}
}
