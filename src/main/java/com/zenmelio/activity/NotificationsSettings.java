/*
 * Builds the notification settings screen once the server reports which push and email
 * notifications are disabled, then wires the master switch for push notifications. onCreate
 * registers a receiver and sends the request; the receiver fills both sections and calls
 * SetNotificationsEvents. That method shows the matching master button, stores two Actions in
 * static fields of SampleBroadcastReceiver that each send an enable or disable request, and makes
 * the buttons call GCMRegistrar. onDestroy drops any receivers still registered.
 */
package com.zenmelio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.adapter.EmailNotificationsAdapter;
import com.zenmelio.adapter.PushNotificationsAdapter;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.ProfilePushNotificationInfo;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.GCMRegistrar;
import com.zenmelio.utils.SampleBroadcastReceiver;
import com.zenmelio.utils.Utilities;
import com.zenmelio.view.HeaderView;

import java.util.List;

public class NotificationsSettings extends Activity {
	/**
	 * Stays registered after its first answer until onDestroy, so each later
	 * disabled-notifications broadcast rebuilds the whole screen.
	 */
	private BroadcastReceiver _getDisabledNotificationsToken;
	/**
	 * The enable and disable receivers are one-shot: each is created when its request is sent and
	 * cleared in its own onReceive, so a non-null field means a request is still awaiting its
	 * answer.
	 */
	private BroadcastReceiver _enablePushNotificationsToken;
	private BroadcastReceiver _disablePushNotificationsToken;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Full width, wrap height, 5-pixel bottom gap; this one LayoutParams object is set on
		// every row of both sections.
		final LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		margins.setMargins(0, 0, 0, 5);
		
		// Registering before GetDisabledNotifications is sent means the receiver is already
		// listening when the response is broadcast.
		if (_getDisabledNotificationsToken == null) {
			_getDisabledNotificationsToken = new BroadcastReceiver() {
				@Override
				public void onReceive(final Context context, final Intent intent) {
					// Both lists come from the same DisabledNotificationsResponse extra, and each
					// adapter gets its own list.
					List<Integer> pushNotifications = ((APIResponses.DisabledNotificationsResponse)intent.getParcelableExtra("com.zenmelio.DisabledNotificationsMessage")).PushNotifications();
					List<Integer> emailNotifications = ((APIResponses.DisabledNotificationsResponse)intent.getParcelableExtra("com.zenmelio.DisabledNotificationsMessage")).EmailNotifications();
					
					// The layout is only set once the response arrives, so until then the activity
					// shows no content.
					setContentView(R.layout.edit_notifications);
			
					HeaderView header = (HeaderView)findViewById(R.id.Header);
					header.SetTitle(getString(R.string.EditNotifications));
			
					LinearLayout pushNotificationsLinearLayout = (LinearLayout)findViewById(R.id.PushNotificationsLinearLayout);
					PushNotificationsAdapter pushNotificationsAdapter = new PushNotificationsAdapter(context, pushNotifications);
				
					// Every row is built up front with no recycled view and no parent, then added
					// to the plain LinearLayout, since no ListView asks for rows.
					for (int i = 0; i < pushNotificationsAdapter.getCount(); i++) {
						View view = pushNotificationsAdapter.getView(i, null, null);
						view.setLayoutParams(margins);
						pushNotificationsLinearLayout.addView(view);
					}
			
					LinearLayout emailNotificationsLinearLayout = (LinearLayout)findViewById(R.id.EmailNotificationsLinearLayout);
					EmailNotificationsAdapter emailNotificationsAdapter = new EmailNotificationsAdapter(context, emailNotifications);
				
					for (int i = 0; i < emailNotificationsAdapter.getCount(); i++) {
						View view = emailNotificationsAdapter.getView(i, null, null);
						view.setLayoutParams(margins);
						emailNotificationsLinearLayout.addView(view);
					}
			
					// Only the push section is passed because only it is hidden and shown with the
					// master switch; the email section stays visible.
					SetNotificationsEvents(pushNotificationsLinearLayout);
				}
			};
			Utilities.registerForResponse(_getDisabledNotificationsToken, "com.zenmelio.DisabledNotificationsMessage");
		}
				
		((ApplicationController)getApplication()).ProfileService().GetDisabledNotifications();
	}
	
	/**
	 * Picks the visible master button from ApplicationController.PushNotificationsEnabled(): On
	 * plus the push rows when enabled, Off with the push rows hidden otherwise. The installed
	 * Actions update the same views only after the server confirms.
	 */
	private void SetNotificationsEvents(LinearLayout pushNotificationsLinearLayout) {
		Button AllNotificationsOn = (Button)findViewById(R.id.AllNotificationsOn);
		Button AllNotificationsOff = (Button)findViewById(R.id.AllNotificationsOff);
		
		if (((ApplicationController)getApplication()).PushNotificationsEnabled()) {
			AllNotificationsOn.setVisibility(Button.VISIBLE);
			AllNotificationsOff.setVisibility(Button.GONE);
			pushNotificationsLinearLayout.setVisibility(LinearLayout.VISIBLE);
		}
		else {
			AllNotificationsOn.setVisibility(Button.GONE);
			AllNotificationsOff.setVisibility(Button.VISIBLE);
			pushNotificationsLinearLayout.setVisibility(LinearLayout.GONE);
		}
		
		// These Actions live in static fields, so every instance shares them and the most recent
		// screen to run this replaces them; each refers to this activity's buttons and layout.
		SampleBroadcastReceiver.NotificationEnabled = new Action() {
			@Override
			public void Invoke() {
				ProfilePushNotificationInfo.AndroidNotificationInfo androidNotificationinfo = new ProfilePushNotificationInfo.AndroidNotificationInfo();
				// The request carries the signed-in profile ID and the registration ID held by
				// ApplicationController.
				androidNotificationinfo.setProfileId(((ApplicationController)getApplication()).Identity().ID());
				androidNotificationinfo.setRegistrationId(ApplicationController.RegistrationId());
				
				// The null check keeps a second Invoke, made before the first answer, from
				// registering a duplicate receiver.
				if (_enablePushNotificationsToken == null) {
					_enablePushNotificationsToken = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							Utilities.unregisterForResponse(_enablePushNotificationsToken);
							_enablePushNotificationsToken = null;
									
							AllNotificationsOn.setVisibility(Button.VISIBLE);
							AllNotificationsOff.setVisibility(Button.GONE);
							pushNotificationsLinearLayout.setVisibility(LinearLayout.VISIBLE);
							
							Toast t = Toast.makeText(NotificationsSettings.this, R.string.NotificationsEnabled, Toast.LENGTH_LONG);
							t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 10);
							t.show();
						}
					};
					Utilities.registerForResponse(_enablePushNotificationsToken, "com.zenmelio.EnablePushNotificationsMessage");
				}
				
				((ApplicationController)getApplication()).ProfileService().EnablePushNotifications(ProfilePushNotificationInfo.MobileDevice.Android, androidNotificationinfo);
			}
		};
		
		SampleBroadcastReceiver.NotificationDisabled = new Action() {
			@Override
			public void Invoke() {
				// Mirrors the enable path: one receiver at a time, and the views switch to the off
				// state only after the server answers.
				if (_disablePushNotificationsToken == null) {
					_disablePushNotificationsToken = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							Utilities.unregisterForResponse(_disablePushNotificationsToken);
							_disablePushNotificationsToken = null;
										
							AllNotificationsOn.setVisibility(Button.GONE);
							AllNotificationsOff.setVisibility(Button.VISIBLE);
							pushNotificationsLinearLayout.setVisibility(LinearLayout.GONE);
							
							Toast t = Toast.makeText(NotificationsSettings.this, R.string.NotificationsDisabled, Toast.LENGTH_LONG);
							t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 10);
							t.show();
						}
					};
					Utilities.registerForResponse(_disablePushNotificationsToken, "com.zenmelio.DisablePushNotificationsMessage");
				}
				
				((ApplicationController)getApplication()).ProfileService().DisablePushNotifications();
			}
		};
		
		// The On button is the one visible while push is enabled, so tapping it starts
		// unregistering; the Off button, visible while disabled, starts registering.
		AllNotificationsOn.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	GCMRegistrar.unregister();
	        }
	    });
		
		AllNotificationsOff.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	GCMRegistrar.register();
	        }
	    });
	}
	
	/**
	 * Each receiver still registered is removed; the null checks skip one-shot receivers that
	 * already cleared themselves.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (_getDisabledNotificationsToken != null) {
			Utilities.unregisterForResponse(_getDisabledNotificationsToken);
			_getDisabledNotificationsToken = null;
		}
		
		if (_enablePushNotificationsToken != null) {
			Utilities.unregisterForResponse(_enablePushNotificationsToken);
			_enablePushNotificationsToken = null;
		}
		
		if (_disablePushNotificationsToken != null) {
			Utilities.unregisterForResponse(_disablePushNotificationsToken);
			_disablePushNotificationsToken = null;
		}
	}
}
