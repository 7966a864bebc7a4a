/*
 * Lets the signed-in user choose a verification photo from the gallery or take one with the
 * camera, then uploads it. The select button opens a popup, and each popup choice starts an
 * activity for a result, with request code 1 for the gallery and 2 for the camera.
 * onActivityResult passes every successful result to UploadPictureNew. That method resolves a file
 * path from either a content Uri or the camera's bitmap and hands it to ImageUploader. The picture
 * id returned on success is saved through ProfileService.ProfileAuthenticationPictureSave.
 */
package com.zenmelio.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.ImageUploader;
import com.zenmelio.view.HeaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VerifyProfile extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_profile);

		HeaderView header = (HeaderView) findViewById(R.id.Header);
		// Identity() must be non-null when this screen is created, because its name becomes the
		// header title.
		header.SetTitle(((ApplicationController) getApplication()).Identity().Name());
		header.SetHomeButtonOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Call back button
				VerifyProfile.this.onBackPressed();
			}
		});

		Button uploadPhotoButton = (Button) findViewById(R.id.SelectPictureButton);
		uploadPhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowUploadPopup();

			}
		});

	}

	private void ShowUploadPopup() {
		// The dialog is created before the buttons are wired so that each listener can dismiss it.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.adiacent_upload_photo, null);

		Button photoGalleryButton = (Button) view.findViewById(R.id.PhotoGalleryButton);
		photoGalleryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenPhotoGallery();
				alertDialog.dismiss();
			}
		});

		Button cameraButton = (Button) view.findViewById(R.id.CameraButton);
		cameraButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StartCamera();
				alertDialog.dismiss();
			}
		});

		Button cancelButton = (Button) view.findViewById(R.id.CancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setView(view);
		alertDialog.show();
	}

	private void OpenPhotoGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 1);

	}

	private void StartCamera() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// No output Uri is supplied, so the camera returns its picture as a small bitmap in the
		// "data" extra rather than as a Uri.
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and null intents are ignored without any message. Both request codes
		// take the same path, and UploadPictureNew tells them apart by whether the intent carries
		// a Uri.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 1) {
				UploadPictureNew(data);
			} else if (requestCode == 2) {
				UploadPictureNew(data);
			}
		}
	}

	private void UploadPictureNew(Intent data) {

		// This toast is shown before any work starts, so it appears even when the upload later
		// fails.
		Toast.makeText(this, getString(R.string.Uploading), Toast.LENGTH_LONG).show();
		try {

			String picturePath = "";
			if (data != null) {
				// A gallery pick returns a content Uri. Its MediaStore DATA column is queried to
				// get a filesystem path that the uploader can read.
				Uri selectedImage = data.getData();
				// check whether photo is selected from gallery
				if (selectedImage != null) {
					// if is picked from photo gallery
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					// Get the cursor
					Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					// Move to first row
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.getString(columnIndex);
					cursor.close();
				} else {

					// Camera branch: the bitmap is written to a file under the public Pictures
					// directory, in a folder named after the package.
					Bundle extras = data.getExtras();
					Bitmap bitmap = null;
					if (extras != null) {
						bitmap = (Bitmap) extras.get("data");
						File mediaStorageDir = new File(
								Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
								getApplicationContext().getPackageName());
						mediaStorageDir.mkdirs();
						// The file is named IMG_ followed by the date and the time to the second,
						// so two captures within the same second write to the same path.
						picturePath = mediaStorageDir.getPath() + "/" + "IMG_"
								+ new SimpleDateFormat("yyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
						try {
							FileOutputStream out = new FileOutputStream(picturePath);
							// PNG is lossless, so the quality value of 80 has no effect. If the
							// write fails, the exception text is shown but picturePath stays set,
							// so an upload is still attempted.
							bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
							out.close();
						} catch (Exception e) {
							Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
						}
					}
				}

				// An empty or null path, for example from missing extras or a null DATA value,
				// ends with UploadError and no upload.
				if (TextUtils.isEmpty(picturePath)) {
					Toast.makeText(this, this.getString(R.string.UploadError), Toast.LENGTH_LONG).show();
				} else {
					// On success the uploader's picture id is saved as the profile's
					// authentication picture; the failure callback shows the uploader's message.
					ImageUploader.uploadFile((ApplicationController) getApplication(), this,
							picturePath, 2, false, new Action() {

								@Override
								public void Invoke(String pictureId) {

									((ApplicationController) getApplication()).ProfileService()
											.ProfileAuthenticationPictureSave(pictureId);

								}
							}, new Action() {

								@Override
								public void Invoke(String message) {
									Toast.makeText(VerifyProfile.this, message, Toast.LENGTH_LONG).show();
								}
							});
				}
			} else {
				Toast.makeText(this, this.getString(R.string.UploadError), Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			// Any exception thrown while resolving the path, such as a failed cursor query, ends
			// here with the generic upload error.
			Toast.makeText(this, this.getString(R.string.UploadError), Toast.LENGTH_LONG).show();
		}
	}
}
