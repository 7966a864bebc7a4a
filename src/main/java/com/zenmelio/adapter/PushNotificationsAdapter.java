/*
 * Lists the editable push notification types as rows, each with an on/off icon, and asks the
 * server to toggle a type when its row is tapped. The type list comes from the push settings at
 * construction, and the caller supplies the disabled list. getView turns each type into a string
 * resource through GetNotificationText and picks the icon from the disabled list. A tap registers
 * one shared broadcast receiver, if none is pending, and then calls the profile service; the
 * receiver's reply sets the icon, shows a toast and unregisters itself.
 */
package com.zenmelio.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.model.ProfilePushNotificationInfo;
import com.zenmelio.utils.Utilities;

import java.util.List;

public class PushNotificationsAdapter extends BaseAdapter {
	private Context _context;
	/**
	 * Fixed at construction; every position used by the adapter indexes this list.
	 */
	private List<Integer> _notifications;
	/**
	 * Only read when a row is drawn; toggle replies change the icon but not this list.
	 */
	private List<Integer> _disabledNotifications;
	private LayoutInflater _layoutInflater;
    /**
     * Non-null only between a tap and its reply; all rows share it, so no second receiver is
     * registered while one waits.
     */
    private BroadcastReceiver _toggleToken;

    public PushNotificationsAdapter(Context context, List<Integer> disabledNotifications) {
        _context = context;
        _notifications = ProfilePushNotificationInfo.PushNotificationsSettings.EditablePushNotifications();
        _disabledNotifications = disabledNotifications;
        _layoutInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {
        return _notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Integer notification = _notifications.get(position);

        RelativeLayout view;
        
        // The recycled row's text and icon are overwritten below, and its click listener is
        // replaced.
        if (convertView != null) {
            view = (RelativeLayout) convertView;
        } else {
            view = (RelativeLayout) _layoutInflater.inflate(R.layout.edit_notification_item, parent, false);
        }

        TextView text = (TextView) view.findViewById(R.id.NotificationText);

        final ImageView icon = (ImageView) view.findViewById(R.id.NotificationIcon);

        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.NotificationContainer);

        // Resolves a string resource named after the type, e.g. Blink or AvailableForCoffee;
        // getIdentifier gives 0 when no resource has that name.
        int id = _context.getResources().getIdentifier(GetNotificationText(notification), "string", _context.getPackageName());

        text.setText(_context.getString(id), TextView.BufferType.NORMAL);

        if (_disabledNotifications.contains(notification)) {
            icon.setBackgroundResource(R.drawable.settings_off);
        } else {
            icon.setBackgroundResource(R.drawable.settings_on);
        }

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made while a reply is pending still send a toggle but reuse the receiver
                // already registered.
                if (_toggleToken == null) {
                    // Registers for individual response
                    _toggleToken = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Unregister receiver
                            Utilities.unregisterForResponse(_toggleToken);
                            // Cleared so that a later tap registers a new receiver.
                            _toggleToken = null;

                            // true is shown as disabled and false as enabled; a missing extra
                            // counts as enabled.
                            boolean response = intent.getBooleanExtra("com.zenmelio.TogglePushNotificationMessage", false);

                            if (response) {
                                Toast.makeText(_context, _context.getString(R.string.NotificationDisabled), Toast.LENGTH_SHORT).show();
                                icon.setBackgroundResource(R.drawable.settings_off);
                            } else {
                                Toast.makeText(_context, _context.getString(R.string.NotificationEnabled), Toast.LENGTH_SHORT).show();
                                icon.setBackgroundResource(R.drawable.settings_on);

                            }
                        }
                    };

                    // Registered before the toggle call below, so the receiver is in place when
                    // the reply is broadcast.
                    Utilities.registerForResponse(_toggleToken, "com.zenmelio.TogglePushNotificationMessage");
                }

                ((ApplicationController) _context.getApplicationContext()).ProfileService().TogglePushNotificationType(notification);
            }
        });
        
        return view;
    }

    @Override
    public int getCount() {
        return _notifications.size();
    }

    private static String GetNotificationText(int pushNotificationTypeEnum) {
        // Gives the resource name used in getView for each push type.
        String result = "Undefined";
        
        switch (pushNotificationTypeEnum) {
	        case ProfilePushNotificationInfo.PushNotificationType.InviteToCoffee:
	            result = "InviteToCoffee";
	            break;
	        case ProfilePushNotificationInfo.PushNotificationType.Blink:
	            result = "Blink";
	            break;
	        case ProfilePushNotificationInfo.PushNotificationType.Message:
	            result = "Message";
	            break;
	        case ProfilePushNotificationInfo.PushNotificationType.All:
	            result = "All";
	            break;
	        case ProfilePushNotificationInfo.PushNotificationType.AvailableForCoffee:
	            result = "AvailableForCoffee";
	            break;
	        case ProfilePushNotificationInfo.PushNotificationType.Undefined:
	        // Undefined and every unlisted value share the same fallback name.
	        default:
	            result = "Undefined";
	            break;
        }

        return result;
    }
}
