/*
 * Prepares a local image file for upload and starts the upload through the application's picture
 * service. It first checks that the file exists. A background task then subsamples the image,
 * encodes it as PNG bytes and converts the EXIF orientation to rotation degrees. Back on the UI
 * thread it registers a one-shot receiver for the upload broadcast, then passes the bytes and
 * rotation to PictureUploadAmazon. Results reach the caller only through the two callbacks; the
 * method returns 0 on every path.
 */
package com.zenmelio.utils;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUploader {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public static int uploadFile(final ApplicationController applicationController, final Context context, final String sourceFileUri, final int type, final boolean isSignup,
			final Action uploadCompletedCallback, final Action uploadErrorCallback) {

		File sourceFile = new File(sourceFileUri);

		if (!sourceFile.isFile()) {
			if (uploadErrorCallback != null)
				uploadErrorCallback.Invoke("File does not exist");
		} else {

			try {
				new AsyncTask<Void, Void, Boolean>() {

					int degrees;
					byte[] bitmapData = null;

					@Override
					protected Boolean doInBackground(Void... arg0) {
						boolean isError = false;
						try {
							// Subsampling is by powers of two (see calculateInSampleRatio), so the
							// width is at least 960 when the source is wider, not exactly 960.
							Bitmap sourceBitmap = ImageResizer.ScaleBitmap(sourceFileUri, 960);
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							// setHasAlpha exists only from API 12, hence the version guard.
							if (Build.VERSION.SDK_INT > 11)
								sourceBitmap.setHasAlpha(true);
							// PNG is lossless, so the quality argument has no effect.
							sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
							bitmapData = bos.toByteArray();
							bos.close();
							// The bitmap is recycled only after its bytes have been copied into
							// bitmapData.
							sourceBitmap.recycle();

							ExifInterface exif = new ExifInterface(sourceFileUri);
							int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

							// Only the three pure rotations map to degrees; every other
							// orientation, flips included, yields 0. The pixels are not rotated
							// here; the angle travels with the bytes to the upload call.
							switch (orientation) {
							case ExifInterface.ORIENTATION_ROTATE_90:
								degrees = 90;
								break;
							case ExifInterface.ORIENTATION_ROTATE_180:
								degrees = 180;
								break;
							case ExifInterface.ORIENTATION_ROTATE_270:
								degrees = 270;
								break;
							default:
								degrees = 0;
								break;
							}

						} catch (Exception e) {
							isError = true;
						} catch (OutOfMemoryError err) {
							isError = true;
						}

						return isError;
					}

					protected void onPostExecute(Boolean result) {
						if (result) {
							if (uploadErrorCallback != null)
								uploadErrorCallback.Invoke(context.getString(R.string.UploadError));
						} else {
							// The receiver is registered before the upload starts, so the response
							// broadcast cannot arrive unheard; it unregisters itself on the first
							// broadcast, so each upload completes once.
							Utilities.registerForResponse(new BroadcastReceiver() {

								@Override
								public void onReceive(Context context, Intent intent) {
									Toast.makeText(context, context.getString(R.string.UploadOk), Toast.LENGTH_SHORT).show();

									Utilities.unregisterForResponse(this);

									if (uploadCompletedCallback != null)
										uploadCompletedCallback.Invoke(intent.getStringExtra("com.zenmelio.PictureUploadMessage"));
								}
							}, "com.zenmelio.PictureUploadMessage");

							// Uploads from here are always sent with isPrivate and withAuth set to
							// false.
							boolean isPrivate = false;
							boolean withAuth = false;

							if (bitmapData != null)
								applicationController.PictureService().PictureUploadAmazon(bitmapData, type, isPrivate, withAuth, degrees, isSignup);
							else
								if (uploadErrorCallback != null)
									uploadErrorCallback.Invoke(context.getString(R.string.UploadError));
						}
					}
				}.execute();

			} catch (Exception ex) {
				if (uploadErrorCallback != null)
					uploadErrorCallback.Invoke(context.getString(R.string.UploadError));
			}

		}

		return 0;
	}
}
