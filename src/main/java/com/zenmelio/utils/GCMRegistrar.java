package com.zenmelio.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenmelio.ApplicationController;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers and unregisters the app for push messages. The work runs off the main thread; the
 * registration id is stored or removed through ApplicationController, and then the Action set in
 * SampleBroadcastReceiver is invoked on the main thread. A failed call stores nothing and invokes
 * nothing.
 */
public class GCMRegistrar {

	private static final String TAG = "GCMRegistrar";

	// The project number the push server sends from. It is not in the app, so this is a placeholder
	// like the other account values.
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static void register() {
		final Context context = ApplicationController.getAppContext();

		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					String registrationId = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
					ApplicationController.storeRegistrationId(registrationId);
					return true;
				} catch (IOException e) {
					Log.d(TAG, "register failed: " + e.getMessage());
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean registered) {
				if (registered && SampleBroadcastReceiver.NotificationEnabled != null)
					SampleBroadcastReceiver.NotificationEnabled.Invoke();
			}
		}.execute();
	}

	public static void unregister() {
		final Context context = ApplicationController.getAppContext();

		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					GoogleCloudMessaging.getInstance(context).unregister();
					ApplicationController.removeRegistrationId();
					return true;
				} catch (IOException e) {
					Log.d(TAG, "unregister failed: " + e.getMessage());
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean unregistered) {
				if (unregistered && SampleBroadcastReceiver.NotificationDisabled != null)
					SampleBroadcastReceiver.NotificationDisabled.Invoke();
			}
		}.execute();
	}
}
