package com.zenmelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.zenmelio.activity.PhotoList;
import com.zenmelio.activity.PrivatePhotoList;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.model.Picture;
import com.zenmelio.model.Profile;
import com.zenmelio.utils.Misc;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class PicturesTest extends AppTest {

	/**
	 * A picture uploaded as the app uploads one is served back byte for byte, shows in the own
	 * PhotoList, and a long press there deletes it.
	 */
	@Test
	public void uploadedPictureIsServedListedAndDeleted() throws Exception {
		Profile.User me = SignUp("Alice", "alice@example.com", 0, 30, "GB", "London");

		String id = Upload(false);
		assertArrayEquals(Png(), Fetch(Misc.GetImageUrl(id, Picture.PictureSizeEnum.full, true)));

		PhotoList photos = OpenOwnPhotos(me);
		GridView grid = (GridView) photos.findViewById(R.id.PhotoListGridview);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(Misc.GetImageUrl(id, Picture.PictureSizeEnum.sq200, true), grid.getAdapter().getItem(0));

		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(photos.getString(R.string.DeletePictureConfirm), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		WaitFor("the delete", () -> grid.getAdapter().getCount() == 0);
		try {
			Fetch(Misc.GetImageUrl(id, Picture.PictureSizeEnum.full, true));
			throw new AssertionError("a deleted picture is still served");
		} catch (FileNotFoundException expected) {
		}
		assertEquals(View.VISIBLE, OpenOwnPhotos(me).findViewById(R.id.NoPhotosTextView).getVisibility());
	}

	/**
	 * The own private photos open from the public list as a woman's; each list keeps to its own
	 * pictures, and after a delete a tap opens the picture tapped.
	 */
	@Test
	public void photoListsKeepTheirOwnPicturesAndOpenTheOneTapped() throws Exception {
		Profile.User me = SignUp("Alice", "alice@example.com", 0, 30, "GB", "London");
		for (boolean isPrivate : new boolean[] { false, false, true, true })
			Upload(isPrivate);
		// Menu, then back, before the pictures arrive: the list left is not built after it closed.
		for (Class<? extends Activity> list : Arrays.asList(PhotoList.class, PrivatePhotoList.class)) {
			ActivityController<? extends Activity> left = Robolectric.buildActivity(list, new Intent(App(), list).putExtra("ProfileId", me.ID())).create();
			left.get().onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
			left.destroy();
			Settle();
			assertNull(left.get().findViewById(R.id.PhotoListGridview));
		}

		PhotoList photos = OpenOwnPhotos(me);
		photos.findViewById(R.id.ProfilePrivatePhotosButton).performClick();
		PrivatePhotoList hidden = Robolectric.buildActivity(PrivatePhotoList.class, shadowOf(photos).getNextStartedActivity()).setup().get();
		WaitFor("the private photos", () -> hidden.findViewById(R.id.PhotoListGridview) != null);
		Settle();
		assertEquals(R.drawable.profile_female, shadowOf(hidden.findViewById(R.id.ProfileInfoButton).getBackground()).getCreatedFromResId());
		hidden.findViewById(R.id.ProfilePhotosButton).performClick();
		assertTrue(shadowOf(hidden).getNextStartedActivity().getBooleanExtra("IsFemale", false));
		DeleteFirstThenTapFirst(photos);
		DeleteFirstThenTapFirst(hidden);
	}

	/** Deletes a list's first picture by a long press, then taps the tile left: it opens that tile's picture. */
	private static void DeleteFirstThenTapFirst(Activity list) {
		GridView grid = (GridView) list.findViewById(R.id.PhotoListGridview);
		assertEquals(2, grid.getAdapter().getCount());
		// The long press is consumed, so no tap opens the picture behind the dialog.
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		WaitFor("the delete", () -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		String opened = shadowOf(list).getNextStartedActivity().getStringExtra("ImageId");
		assertEquals(grid.getAdapter().getItem(0), Misc.GetImageUrl(opened, Picture.PictureSizeEnum.sq200, true));
	}

	/** Uploads a picture as ImageUploader hands over a gallery or camera one (type 1, no rotation); returns its id. */
	private static String Upload(boolean isPrivate) throws Exception {
		List<Intent> uploaded = Receive("com.zenmelio.PictureUploadMessage");
		App().PictureService().PictureUploadAmazon(Png(), 1, isPrivate, false, 0, false);
		WaitFor("the upload", () -> !uploaded.isEmpty());
		return uploaded.get(0).getStringExtra("com.zenmelio.PictureUploadMessage");
	}

	/** Own profile → Photos, once the list has arrived; the member is a woman. */
	private static PhotoList OpenOwnPhotos(Profile.User me) {
		Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		profile.findViewById(R.id.ProfilePhotosButton).performClick();
		Intent started = shadowOf(profile).getNextStartedActivity();
		assertEquals(PhotoList.class.getName(), started.getComponent().getClassName());
		assertEquals(me.ID(), started.getStringExtra("ProfileId"));
		PhotoList photos = Robolectric.buildActivity(PhotoList.class, started).setup().get();
		WaitFor("the photo list", () -> photos.findViewById(R.id.PhotoListGridview) != null);
		assertEquals(R.drawable.profile_female, shadowOf(photos.findViewById(R.id.ProfileInfoButton).getBackground()).getCreatedFromResId());
		return photos;
	}

	private static byte[] Png() throws Exception {
		BufferedImage image = new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 24; x++)
			for (int y = 0; y < 16; y++)
				image.setRGB(x, y, x * 0x0a0000 + y * 0x000f00 + 0x40);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] Fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
