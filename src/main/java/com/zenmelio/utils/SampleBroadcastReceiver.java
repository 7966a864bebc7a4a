package com.zenmelio.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives push messages and hands them to GcmIntentService, holding a wake lock until the
 * service calls completeWakefulIntent. The two Actions are set by NotificationsSettings and
 * invoked by GCMRegistrar once registration or unregistration has finished.
 */
public class SampleBroadcastReceiver extends WakefulBroadcastReceiver {

	public static Action NotificationEnabled;
	public static Action NotificationDisabled;

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
		startWakefulService(context, intent.setComponent(comp));
		// Push messages arrive as an ordered broadcast; the result tells the sender it was taken.
		if (isOrderedBroadcast())
			setResultCode(Activity.RESULT_OK);
	}
}
