/*
 * Holds the push-notification registration for one profile: its profile id and device id, plus
 * nested subclasses that add a platform address (a device token, a registration id, or nothing
 * more). Integer constant holders give the codes for device platforms and notification kinds.
 * PushNotification carries the fields every sent notification has, and PushNotificationMessage
 * fixes its Type to Message when it is built. EditablePushNotifications reads
 * GlobalConfig.CurrentBrand() on each call, so its result follows the brand active at that moment.
 */
package com.zenmelio.model;

import java.util.ArrayList;
import java.util.List;

public class ProfilePushNotificationInfo {

	private String ProfileId;
    private String DeviceId;
    
    public String ProfileId() {
		return ProfileId;
	}
	public void setProfileId(String profileId) {
		this.ProfileId = profileId;
	}
	
    public String DeviceId() {
		return DeviceId;
	}
	public void setDeviceId(String deviceId) {
		this.DeviceId = deviceId;
	}


	public static final class MobileDevice {
        /**
         * Platform codes 0 to 2 as plain ints; nothing in this class ties them to the
         * NotificationInfo subclasses further down.
         */
        public static final int IOs = 0;
        public static final int Android = 1;
        public static final int WindowsMobile = 2;
    }
	
	public static final class PushNotificationType {
	    public static final int Undefined = 0;
	    public static final int Message = 1;
	    public static final int AvailableForCoffee = 2;
	    public static final int Blink = 3;
	    public static final int InviteToCoffee = 4;

	    /**
	     * All is -1, outside the 0 to 4 range of the single kinds, so it can never equal one of
	     * them.
	     */
	    public static final int All = -1;
	}
	
	public static class PushNotificationsSettings {
	    /**
	     * Builds a new list on every call, so callers may change it without affecting later calls.
	     * For brand 3 it returns [2, 3, 4, 1] and for any other brand [3, 1], in insertion order
	     * rather than numeric order.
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
	
	public static class PushNotification {
	    private String SenderProfileId;
	    public String SenderProfileId() {
			return SenderProfileId;
		}
		public void setSenderProfileId(String senderProfileId) {
			this.SenderProfileId = senderProfileId;
		}

	    /**
	     * Reads 0 (Undefined) until setType is called; only PushNotificationMessage sets it in its
	     * constructor.
	     */
	    private int Type;
	    public int Type() {
			return Type;
		}
		public void setType(int type) {
			this.Type = type;
		}
		
	    private String Title;
	    public String Title() {
			return Title;
		}
		public void setTitle(String title) {
			this.Title = title;
		}
		
	    /**
	     * A plain int, so it is 0 when never set.
	     */
	    private int BadgeCount;
	    public int BadgeCount() {
			return BadgeCount;
		}
		public void setBadgeCount(int badgeCount) {
			this.BadgeCount = badgeCount;
		}
	}
	
	public static class PushNotificationMessage extends PushNotification {
	    /**
	     * Type() returns 1 without any call from the caller, but a later setType can still
	     * overwrite it.
	     */
	    public PushNotificationMessage() {
	    	setType(PushNotificationType.Message);
	    }

	    private String ConversationId;
	    public String ConversationId() {
			return ConversationId;
		}
		public void setConversationId(String conversationId) {
			this.ConversationId = conversationId;
		}
		
	    private boolean SenderIsElite;
	    public boolean SenderIsElite() {
			return SenderIsElite;
		}
		public void setSenderIsElite(boolean senderIsElite) {
			this.SenderIsElite = senderIsElite;
		}
	}
	
	
	/**
	 * Extends the outer class, so it inherits ProfileId and DeviceId and adds only the token.
	 */
	public static class IPhoneNotificationInfo extends ProfilePushNotificationInfo {
		private String DeviceToken;

	    public String DeviceToken() {
			return DeviceToken;
		}
		public void setDeviceToken(String deviceToken) {
			this.DeviceToken = deviceToken;
		}
	}
	
	public static class AndroidNotificationInfo extends ProfilePushNotificationInfo {
		private String RegistrationId;

	    public String RegistrationId() {
			return RegistrationId;
		}
		public void setRegistrationId(String registrationId) {
			this.RegistrationId = registrationId;
		}
	}

	/**
	 * Adds no fields, so it carries just the inherited profile and device ids.
	 */
	public static class WindowsMobileNotificationInfo extends ProfilePushNotificationInfo {

	}
}
