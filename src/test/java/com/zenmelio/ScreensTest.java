/*
 * Exercises single screens by signing members up through AppTest helpers, building activities with
 * Start and clicking their views. Intents the screens fire are captured with
 * shadowOf(...).getNextStartedActivity, which removes each intent as it returns it, so a test
 * keeps the first one it gets. Work that finishes later is awaited with WaitFor, either on the UI
 * or on broadcasts collected by Receive, which is set up before the action that sends them. The
 * member signed up last is the one using the app, so Bobby, signed up after the women, is the one
 * viewing their profiles.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenmelio.activity.BigPhoto;
import com.zenmelio.activity.ConnectionError;
import com.zenmelio.activity.Login;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.activity.VerifyOAuthToken;
import com.zenmelio.activity.VerifyProfile;
import com.zenmelio.activity.WebViewActivity;
import com.zenmelio.adapter.BigImageFragmentAdapter;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.Picture;
import com.zenmelio.model.PrivateData;
import com.zenmelio.repository.PrivateDataRepository;
import com.zenmelio.utils.Misc;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs of single screens: a member's profile (previous/next member, big photos), verifying the own
 * profile by a photo, the connection error screen and the e-mail validation page's log out.
 */
public class ScreensTest extends AppTest {


	@Test
	public void profileHeaderOpensTheNextAndThePreviousMemberOfTheSearch() {
		String alice = SignUp("Alice", "alice@example.com", 0, 25, "GB", "London").ID();
		String carla = SignUp("Carla", "carla@example.com", 0, 27, "GB", "London").ID();
		String diana = SignUp("Diana", "diana@example.com", 0, 29, "GB", "London").ID();
		SignUp("Bobby", "bob@example.com", 1, 28, "GB", "London");
		// As the search results hand their first page to the profile navigation.
		App().AddNewProfilesToList(Arrays.asList(alice, carla, diana), true);

		// Carla sits in the middle of the list [alice, carla, diana], so she has both a next and a
		// previous member.
		ActivityController<ProfileActivity> profile = Start(ProfileActivity.class, new Intent(App(), ProfileActivity.class).putExtra("ProfileId", carla));
		WaitForProfile(profile.get(), "Carla");
		profile.get().findViewById(R.id.NextButtonContainer).performClick();
		// From index 1 (Carla), Next goes to index 2, which is Diana.
		Intent next = shadowOf(profile.get()).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(diana, next.getStringExtra("ProfileId"));

		// ProfileActivity is singleTop: the next member comes to the screen showing.
		profile.newIntent(next);
		WaitForProfile(profile.get(), "Diana");
		// From index 2 (Diana), Previous goes back to index 1, which is Carla.
		profile.get().findViewById(R.id.PreviousButtonContainer).performClick();
		assertEquals(carla, shadowOf(profile.get()).getNextStartedActivity().getStringExtra("ProfileId"));
	}

	@Test
	public void aMembersProfileShowsMessageAndWinkClearOfTheBottomBar() {
		String alice = SignUp("Alice", "alice@example.com", 0, 25, "GB", "London").ID();
		SignUp("Bobby", "bob@example.com", 1, 28, "GB", "London");

		ProfileActivity profile = Start(ProfileActivity.class, new Intent(App(), ProfileActivity.class).putExtra("ProfileId", alice)).get();
		WaitForProfile(profile, "Alice");
		// Scrolled into sight as far as needed, as focus brings a control into sight.
		View row = profile.findViewById(R.id.ButtonsContainer);
		// Passing true for immediate scrolls without animation, so the rectangles below can be
		// read at once.
		row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
		Rect buttons = new Rect(), bar = new Rect();
		// getGlobalVisibleRect returns false when no part of the view is on screen, so both the
		// buttons and the bar must be visible before they are compared.
		assertTrue(row.getGlobalVisibleRect(buttons));
		assertTrue(profile.findViewById(R.id.BottomControlBar).getGlobalVisibleRect(bar));
		assertFalse(Rect.intersects(buttons, bar));
	}

	@Test
	public void tappingTheProfileImageShowsTheMembersPicturesFullSize() {
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");
		// Both pictures are uploaded while Alice is the signed-in member, before Bobby signs up
		// and views her.
		String first = Upload(Color.RED);
		String second = Upload(Color.GREEN);
		String alice = App().Identity().ID();
		SignUp("Bobby", "bob@example.com", 1, 28, "GB", "London");

		ProfileActivity profile = Start(ProfileActivity.class, new Intent(App(), ProfileActivity.class).putExtra("ProfileId", alice)).get();
		WaitForProfile(profile, "Alice");
		profile.findViewById(R.id.ProfileImage).performClick();
		// The one-element array lets the lambda keep the intent it polled, since a lambda can
		// capture only effectively final locals and getNextStartedActivity gives each intent only
		// once.
		Intent[] started = new Intent[1];
		WaitFor("BigPhoto", () -> (started[0] = shadowOf(profile).getNextStartedActivity()) != null);
		assertEquals(BigPhoto.class.getName(), started[0].getComponent().getClassName());
		// Her profile picture (the first uploaded) comes first, and opens.
		assertEquals(Arrays.asList(first, second), started[0].getStringArrayListExtra("ImagesIds"));
		assertEquals(first, started[0].getStringExtra("ImageId"));

		BigPhoto big = Start(BigPhoto.class, started[0]).get();
		ViewPager pager = (ViewPager) big.findViewById(R.id.view_flipper);
		BigImageFragmentAdapter pages = (BigImageFragmentAdapter) pager.getAdapter();
		assertEquals(2, pages.getCount());
		// The pager opens on page 0, matching the ImageId that named the first picture.
		assertEquals(0, pager.getCurrentItem());
		assertEquals(Misc.GetImageUrl(first, Picture.PictureSizeEnum.full, true), pages.getItem(0).getArguments().getString("_imageUrl"));
		assertEquals(Misc.GetImageUrl(second, Picture.PictureSizeEnum.full, true), pages.getItem(1).getArguments().getString("_imageUrl"));
	}

	@Test
	public void aPhotoTakenOnVerifyProfileVerifiesTheProfile() {
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");
		// The member must not be verified yet, or the check at the end would prove nothing.
		assertFalse(App().Identity().Account().Verified());

		VerifyProfile verify = Start(VerifyProfile.class, null).get();
		verify.findViewById(R.id.SelectPictureButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.CameraButton).performClick();
		Intent camera = shadowOf(verify).getNextStartedActivityForResult().intent;
		// A small blue bitmap is handed back in the "data" extra, standing for the camera's photo.
		Bitmap photo = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		// Listening starts before the result is delivered, so a broadcast sent while it is handled
		// is still caught.
		List<Intent> saved = Receive("com.zenmelio.SendProfileVerificationMessage");
		shadowOf(verify).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		WaitFor("the verification picture saved", () -> !saved.isEmpty());

		// The identity is reloaded from the server, so the verified flag reflects the saved
		// verification.
		assertTrue(ReloadIdentity().Account().Verified());
	}

	/** Under the start command's native graphics, as on a device, a picture file is decoded for real. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhotoChosenFromTheGalleryOnVerifyProfileIsUploaded() throws Exception {
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");
		VerifyProfile verify = Start(VerifyProfile.class, null).get();
		verify.findViewById(R.id.SelectPictureButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.PhotoGalleryButton).performClick();
		Intent gallery = shadowOf(verify).getNextStartedActivityForResult().intent;

		// A picture in the media store, whose address the gallery hands back.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri picked = App().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The DATA column holds the file path the media store gives the new row; PNG bytes are
		// written there so the screen decodes a real image.
		try (Cursor row = App().getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			row.moveToFirst();
			Path file = Paths.get(row.getString(0));
			// The path's parent directory may not exist yet in the test file system.
			Files.createDirectories(file.getParent());
			Files.write(file, png.toByteArray());
		}

		List<Intent> saved = Receive("com.zenmelio.SendProfileVerificationMessage");
		shadowOf(verify).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// No further assertion follows: the test passes once the verification broadcast arrives.
		WaitFor("the verification picture saved", () -> !saved.isEmpty());
	}

	@Test
	public void tryAgainVerifiesAStoredTokenOrOpensLogin() {
		// With a stored token, Try again goes to VerifyOAuthToken; after the token is removed
		// below, it goes to Login, and both times the error screen finishes.
		PrivateDataRepository.getInstance().Add(new PrivateData("stored-token", ""));
		ConnectionError error = Start(ConnectionError.class, null).get();
		error.findViewById(R.id.TryAgainButton).performClick();
		assertEquals(VerifyOAuthToken.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
		assertTrue(error.isFinishing());

		App().AuthenticationService().RemoveOAuthToken();
		error = Start(ConnectionError.class, null).get();
		error.findViewById(R.id.TryAgainButton).performClick();
		assertEquals(Login.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
		assertTrue(error.isFinishing());
	}

	@Test
	public void logOutOnTheEmailValidationPageEndsTheSession() {
		SignUp("Alice", "alice@example.com", 0, 25, "GB", "London");
		// The token is kept so the sign-out check can be made against it after logging out.
		String token = App().AuthenticationService().GetActiveAccountToken();
		// ShowLogoutButton makes the header's right-hand text read Log Out, which is asserted
		// before it is tapped.
		Intent page = new Intent(App(), WebViewActivity.class)
				.putExtra("WebviewUrl", GlobalConfig.APIUri() + "/Views/WaitingToValidateEmail?oauth_token=" + token)
				.putExtra("ShowLogoutButton", true);
		// A page seen before and left has no part in the log out.
		ActivityController<WebViewActivity> left = Start(WebViewActivity.class, page);
		// The first page is ended before the second opens; the null at the end shows that it
		// started nothing during the log out.
		End(left);
		WebViewActivity web = Start(WebViewActivity.class, page).get();
		assertEquals(web.getString(R.string.LogOut), ((TextView) web.findViewById(R.id.HeaderRightText)).getText().toString());

		web.findViewById(R.id.HeaderRightButtonContainer).performClick();
		Intent[] next = new Intent[1];
		WaitFor("Login", () -> (next[0] = shadowOf(web).getNextStartedActivity()) != null);
		// AssertSignedOut is given the page, the intent it started and the old token to check that
		// the session has ended.
		AssertSignedOut(web, next[0], token);
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	/** Waits until the profile shows the member and its requests are answered. */
	private static void WaitForProfile(ProfileActivity profile, String name) {
		// The null check comes first because the name view may not exist yet, and Requesting()
		// must be false so later taps do not race answers still pending.
		WaitFor(name + "'s profile", () -> profile.findViewById(R.id.ProfileName) != null
				&& name.equals(((TextView) profile.findViewById(R.id.ProfileName)).getText().toString()) && !Requesting());
	}

}
