/*
 * Defines the notification kind codes and the per-brand list of kinds a user may edit. These are
 * separate classes from the ones nested in ProfilePushNotificationInfo, so a change to one set
 * does not reach the other.
 */
package com.zenmelio.model;

import java.util.ArrayList;
import java.util.List;

public class PushNotificationInfo {
	public static class PushNotificationType {
	    public static final int Undefined = 0;
	    public static final int Message = 1;
	    public static final int AvailableForCoffee = 2;
	    public static final int Blink = 3;
	    public static final int InviteToCoffee = 4;

	    public static final int All = -1;
	}
	
	public static class PushNotificationsSettings {
	    /**
	     * Returns a new list each call: [2, 3, 4, 1] when the current brand is 3, otherwise [3,
	     * 1].
	     */
	    public static List<Integer> EditablePushNotifications() {
	    	List<Integer> list = null;
	    	
	    	// brand 3 can edit the full set of notification types
	    	if (GlobalConfig.CurrentBrand() == 3) {
		    	list = new ArrayList<Integer>();
		    	 
		    	list.add(PushNotificationType.AvailableForCoffee);
		    	list.add(PushNotificationType.Blink);
		    	list.add(PushNotificationType.InviteToCoffee);
		    	list.add(PushNotificationType.Message);
	    	}
	    	else {
	    		list = new ArrayList<Integer>();
		    	 
		    	list.add(PushNotificationType.Blink);
		    	list.add(PushNotificationType.Message);
	    	}

	    	return list;
	    }
	}
}
