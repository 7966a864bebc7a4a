/*
 * Holds fixed string keys that name in-app messages. Any of them fits the message argument of
 * Utilities.registerForResponse, which makes it an IntentFilter action. A receiver registered that
 * way gets every local Intent whose action equals that exact text. Sender and receiver must use
 * the same constant, and every value must stay distinct from the rest, because two constants with
 * equal text would deliver each other's broadcasts to both sets of receivers.
 */
package com.zenmelio.utils;

public class NotificationConstants 
{
	/**
	 * Matching is on the string value, not the field name. Renaming a field is harmless, but
	 * editing its text breaks the pairing with any code that still sends or listens for the old
	 * text.
	 */
	public static final String LOCATION_UPDATED_MESSAGE = "com.zenmelio.LocationUpdatedMessage";
	public static final String SEND_PROFILE_VERIFICATION_MESSAGE = "com.zenmelio.SendProfileVerificationMessage";
	public static final String GET_PICTURES_MESSAGE = "com.zenmelio.GetPictures";
	public static final String UNAUTHORIZED_MESSAGE = "com.zenmelio.UnauthorizedMessage";
	public static final String GET_PROFILE_MESSAGE = "com.zenmelio.GetProfileMessage";
	public static final String TOGGLE_PUSHNOTIFICATION_MESSAGE = "com.zenmelio.TogglePushNotificationMessage";
	public static final String TOGGLE_EMAILNOTIFICATION_MESSAGE = "com.zenmelio.ToggleEmailNotificationMessage";
	/**
	 * The plain and the Auth connection-error keys are separate actions, so a receiver registered
	 * for one is not told about the other.
	 */
	public static final String CONNECTION_ERROR_MESSAGE = "com.zenmelio.ConnectionErrorMessage";
	public static final String CONNECTION_ERROR_AUTH_MESSAGE = "com.zenmelio.ConnectionErrorAuthMessage";
	public static final String REPORT_PROFILE_MESSAGE = "com.zenmelio.ReportProfileMessage";
	public static final String DELETE_PICTURE_MESSAGE = "com.zenmelio.DeletePicture";
	public static final String PICTURE_UPLOAD_MESSAGE = "com.zenmelio.PictureUploadMessage";
	public static final String STORE_PURCHASE_MESSAGE = "com.zenmelio.StorePurchaseMessage";
	public static final String INIT_COUNTS_MESSAGE = "com.zenmelio.InitCountsMessage";
	public static final String NEEDS_TO_UPDATE_APP_MESSAGE = "com.zenmelio.NeedsToUpdateAppMessage";
	public static final String UPDATE_NEW_VISITS_COUNT_MESSAGE = "com.zenmelio.UpdateNewVisitsCountMessage";
	public static final String RELOAD_IDENTITY_MESSAGE = "com.zenmelio.ReloadIdentityMessage";
	public static final String GET_APPLICANTS_MESSAGE = "com.zenmelio.GetApplicantsMessage";
	public static final String TOGGLE_FAVORITE_MESSAGE = "com.zenmelio.ToggleFavoriteMessage";
	public static final String GET_IS_FAVORITE_MESSAGE = "com.zenmelio.IsFavoriteMessage";
	public static final String STREAM_MESSAGE = "com.zenmelio.StreamMessage";
	public static final String TOGGLE_PRIVATE_PHOTOS_ACCESS_MESSAGE = "com.zenmelio.ToggleAccessToPrivatePhotosMessage";
	public static final String GET_CONVERSATIONS_MESSAGE = "com.zenmelio.GetConversationsMessage";
	public static final String DELETE_CONVERSATION_MESSAGE = "com.zenmelio.DeleteConversationMessage";
	public static final String GET_CONVERSATION_MESSAGE = "com.zenmelio.GetConversation";
	public static final String SEND_MESSAGE_MESSAGE = "com.zenmelio.SendMessageMessage";
	public static final String UPDATE_UNREAD_MESSAGES_COUNT_MESSAGE = "com.zenmelio.UpdateUnreadMessagesCountMessage";
	public static final String UPDATE_SOCIAL_STREAM_COUNT_MESSAGE = "com.zenmelio.UpdateSocialStreamCountMessage";
	public static final String PROFILES_MESSAGE = "com.zenmelio.ProfilesMessage";
	public static final String SIGNOUT_MESSAGE = "com.zenmelio.SignoutMessage";
	public static final String SEND_INVITATION_MESSAGE = "com.zenmelio.SendInvitationMessage";
	public static final String SEND_BLINK_MESSAGE = "com.zenmelio.SendBlinkMessage";
	public static final String GIVE_SCORE_MESSAGE = "com.zenmelio.GiveScoreMessage";
	/**
	 * PROFILES_LIST and PROFILES_MESSAGE carry different text, so they are two separate channels
	 * despite their similar names.
	 */
	public static final String PROFILES_LIST = "com.zenmelio.ProfileListMessage";
	/**
	 * These two values differ only by the trailing Status. IntentFilter matches the whole action
	 * string, so neither receiver gets the other's broadcasts.
	 */
	public static final String GET_AVAILABLE_FOR_COFFEE_MESSAGE = "com.zenmelio.GetAvaiableForCoffee";
	public static final String GET_IS_AVAILABLE_FOR_COFFEE_STATUS_MESSAGE = "com.zenmelio.GetAvaiableForCoffeeStatus";
	public static final String DISABLED_NOTIFICATIONS_MESSAGE = "com.zenmelio.DisabledNotificationsMessage";
	public static final String ENABLE_PUSH_NOTIFICATIONS_MESSAGE = "com.zenmelio.EnablePushNotificationsMessage";
	public static final String DISABLE_PUSH_NOTIFICATIONS_MESSAGE = "com.zenmelio.DisablePushNotificationsMessage";
	/**
	 * Unlike the others, this value has an extra authentication segment, so receivers must use the
	 * constant rather than build the text from the common prefix.
	 */
	public static final String OAUTH_RESPONSE_MESSAGE = "com.zenmelio.authentication.OAuthResponse";
	public static final String SEND_FORGOT_PASSWORD_MESSAGE = "com.zenmelio.ForgotPassword";
	public static final String VERIFY_OAUTH_TOKEN_MESSAGE = "com.zenmelio.VerifyOAuthToken";
	public static final String NO_INTERNET_CONNECTION_MESSAGE = "com.zenmelio.NoInternetConnectionMessage";

}
