package com.zenmelio.model;

import com.zenmelio.model.ProfilePushNotificationInfo.PushNotification;
import com.zenmelio.model.ProfilePushNotificationInfo.PushNotificationType;

/**
 * A notification to show: sender, type and title, as PushNotification carries them.
 */
public class NotificationViewModel extends PushNotification {

	public static class NotificationMessageViewModel extends NotificationViewModel {
		public NotificationMessageViewModel() {
			setType(PushNotificationType.Message);
		}

		public NotificationMessageViewModel(boolean senderIsElite, String conversationId) {
			this();
			SenderIsElite = senderIsElite;
			ConversationId = conversationId;
		}

		private String ConversationId;
		public String ConversationId() {
			return ConversationId;
		}
		public void setConversationId(String conversationId) {
			this.ConversationId = conversationId;
		}

		public boolean SenderIsElite;
	}

	/**
	 * The notification shown for one sender and type: its id and how many arrived.
	 */
	public static class NotificationModel {
		private int Id;
		public int Id() {
			return Id;
		}
		public void setId(int id) {
			this.Id = id;
		}

		private int Count;
		public int Count() {
			return Count;
		}
		public void setCount(int count) {
			this.Count = count;
		}

		private int Type;
		public int Type() {
			return Type;
		}
		public void setType(int type) {
			this.Type = type;
		}
	}
}
