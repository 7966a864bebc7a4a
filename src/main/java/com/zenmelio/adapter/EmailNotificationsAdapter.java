/*
 * Lists the editable email notification types as rows, each with an on/off icon, and asks the
 * server to toggle a type when its row is tapped. The type list comes from the email settings at
 * construction, and the caller supplies the disabled list. getView turns each type into a string
 * resource through GetNotificationText and picks the icon from the disabled list. A tap first
 * registers one shared broadcast receiver, if none is pending, and then calls the profile service
 * to toggle; the receiver's reply sets the icon and shows a toast.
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
import com.zenmelio.model.Email;
import com.zenmelio.utils.Utilities;

import java.util.List;

public class EmailNotificationsAdapter extends BaseAdapter {
	private Context _context;
	/**
	 * Fixed at construction; position indexes into it for getItem, getView and getCount.
	 */
	private List<Integer> _notifications;
	/**
	 * Only read here, to choose the icon when a row is drawn; toggle replies never add to or
	 * remove from it.
	 */
	private List<Integer> _disabledNotifications;
	private LayoutInflater _layoutInflater;
	/**
	 * Non-null while a toggle reply is awaited; it is shared by all rows, so at most one receiver
	 * is registered at a time.
	 */
	private BroadcastReceiver _toggleToken;

    public EmailNotificationsAdapter(Context context, List<Integer> disabledNotifications) {
        _context = context;
        _notifications = Email.EmailSettings.EditableEmailNotifications();
        _disabledNotifications = disabledNotifications;
        _layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        
        // The recycled row is reused as it is; the text and the icon are overwritten below and the
        // click listener is replaced.
        if (convertView != null) {
            view = (RelativeLayout) convertView;
        } else {
            view = (RelativeLayout) _layoutInflater.inflate(R.layout.edit_notification_item, parent, false);
        }

        TextView text = (TextView) view.findViewById(R.id.NotificationText);

        final ImageView icon = (ImageView) view.findViewById(R.id.NotificationIcon);

        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.NotificationContainer);

        // Looks up a string resource named after the type, e.g. Profile_NewVisit; an unmatched
        // type looks up Undefined. getIdentifier returns 0 when no such resource exists.
        int resourceId = _context.getResources().getIdentifier(GetNotificationText(notification), "string", _context.getPackageName());

        text.setText(_context.getString(resourceId), TextView.BufferType.NORMAL);

        if (_disabledNotifications.contains(notification)) {
            icon.setBackgroundResource(R.drawable.settings_off);
        } else {
            icon.setBackgroundResource(R.drawable.settings_on);
        }

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a reply is still pending skips registration but still sends the
                // toggle, and the existing receiver handles the next reply.
                if (_toggleToken == null) {
                    // Registers for individual response
                    _toggleToken = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Unregister receiver
                            Utilities.unregisterForResponse(_toggleToken);
                            // Cleared so that the next tap registers a fresh receiver.
                            _toggleToken = null;

                            // true is shown as disabled and false as enabled; a reply without the
                            // extra counts as enabled.
                            boolean response = intent.getBooleanExtra("com.zenmelio.ToggleEmailNotificationMessage", false);

                            if (response) {
                                Toast.makeText(_context, _context.getString(R.string.NotificationDisabled), Toast.LENGTH_SHORT).show();
                                icon.setBackgroundResource(R.drawable.settings_off);
                            } else {
                                Toast.makeText(_context, _context.getString(R.string.NotificationEnabled), Toast.LENGTH_SHORT).show();
                                icon.setBackgroundResource(R.drawable.settings_on);
                            }
                        }
                    };

                    // Registered before the toggle call below, so the receiver already exists when
                    // the reply is broadcast.
                    Utilities.registerForResponse(_toggleToken, "com.zenmelio.ToggleEmailNotificationMessage");
                }

                ((ApplicationController)_context.getApplicationContext()).ProfileService().ToggleEmailNotificationType(notification);
            }
        });
        
        return view;
    }

    @Override
    public int getCount() {
        return _notifications.size();
    }

    private static String GetNotificationText(int notificationEnum) {
        // Maps a type constant to the resource name used in getView; any value outside the four
        // cases keeps Undefined.
        String result = "Undefined";
        
        switch(notificationEnum){
	    	case Email.EmailTemplateType.Profile_NewMessage:
	    		result = "Profile_NewMessage";
	    		break;
	    	case Email.EmailTemplateType.Profile_NewVisit:
	    		result = "Profile_NewVisit";
	    		break;
	    	case Email.EmailTemplateType.Event_Cancelled:
	    		result = "Event_Cancelled";
	    		break;
	    	case Email.EmailTemplateType.Stream_Blink:
	    		result = "Stream_Blink";
	    		break;
        }
        
        return result;
    }
}
