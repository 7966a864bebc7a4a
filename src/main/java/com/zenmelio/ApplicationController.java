/*
 * Application subclass that holds process-wide state. In onCreate it stores the application
 * context in a static field, then sets up the database and repositories, the image loader and the
 * chat callback, so every helper that calls getAppContext needs onCreate to have run first.
 * Activities reach the service singletons, the cached signed-in user, the search criteria, a
 * navigable list of profile ids and the one-time broadcast receivers through this object. Chat
 * events become system notifications through CreateNotification, which keeps a static map of
 * entries per profile and type so that repeated events update one notification with a running
 * count.
 */
package com.zenmelio;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.zenmelio.activity.Conversation;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.activity.SlidingMenu;
import com.zenmelio.activity.VerifyOAuthToken;
import com.zenmelio.database.SQLiteDatabaseManager;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.NotificationViewModel;
import com.zenmelio.model.NotificationViewModel.NotificationMessageViewModel;
import com.zenmelio.model.NotificationViewModel.NotificationModel;
import com.zenmelio.model.Profile;
import com.zenmelio.model.ProfilePushNotificationInfo.PushNotificationType;
import com.zenmelio.model.Profile.User;
import com.zenmelio.model.Search;
import com.zenmelio.model.Search.SearchCriteriaModel;
import com.zenmelio.model.Signup.SignUpModel;
import com.zenmelio.repository.AndroidIdRepository;
import com.zenmelio.repository.PrivateDataRepository;
import com.zenmelio.services.AuthenticationService;
import com.zenmelio.services.AvailableForCoffeeService;
import com.zenmelio.services.ChatService;
import com.zenmelio.services.MessageService;
import com.zenmelio.services.PictureService;
import com.zenmelio.services.ProfileService;
import com.zenmelio.services.StreamService;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import fm.websync.SubscribeReceiveArgs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ApplicationController extends Application {

	/**
	 * Set in onCreate from getApplicationContext; every static helper here reads it, so they work
	 * only after the Application has been created.
	 */
	private static Context context;	

	/**
	 * Preference keys for the stored push registration id and for the versionCode it was saved
	 * under; RegistrationId compares the stored versionCode with the running one.
	 */
	private static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";	
	/**
	 * Name of the preferences file; the registration methods below pass the same literal string,
	 * so both must change together.
	 */
	public static final String SHARED_PREFERENCES = "SharedPreferences";	

	/**
	 * One shared monitor for all five receiver setters, so two threads cannot both see a field as
	 * null and register twice.
	 */
	private static final Object Locker = new Object();
	/**
	 * The receivers are static, so the first registration holds for the whole process whichever
	 * reference set it.
	 */
	private static BroadcastReceiver _unauthorizedToken;
	private static BroadcastReceiver _needsToUpdateAppToken;
	private static BroadcastReceiver _connectionErrorMessageToken;
	private static BroadcastReceiver _connectionErrorAuthMessageToken;
	private static BroadcastReceiver _noInternetConnectionToken;
	
	/**
	 * Returns null until the matching setter has been called.
	 */
	public BroadcastReceiver UnauthorizedToken() {
		return _unauthorizedToken;
	}

	/**
	 * Only the first call stores and registers the receiver for the unauthorized broadcast; while
	 * the field is non-null, later values are ignored and never registered.
	 */
	public void setUnauthorizedToken(BroadcastReceiver value) {
		synchronized (Locker) {
			if (_unauthorizedToken == null) {
				_unauthorizedToken = value;
				Utilities.registerForResponse(_unauthorizedToken,
						"com.zenmelio.UnauthorizedMessage");
			}
		}
	}

	public BroadcastReceiver NeedsToUpdateAppToken() {
		return _needsToUpdateAppToken;
	}

	/**
	 * Same one-time registration as setUnauthorizedToken, for the update-app broadcast.
	 */
	public void setNeedsToUpdateAppToken(BroadcastReceiver value) {
		synchronized (Locker) {
			if (_needsToUpdateAppToken == null) {
				_needsToUpdateAppToken = value;
				Utilities.registerForResponse(_needsToUpdateAppToken,
						"com.zenmelio.NeedsToUpdateAppMessage");
			}
		}
	}

	public BroadcastReceiver ConnectionErrorMessageToken() {
		return _connectionErrorMessageToken;
	}

	/**
	 * Same one-time registration, for the connection-error broadcast.
	 */
	public void setConnectionErrorMessageToken(BroadcastReceiver value) {
		synchronized (Locker) {
			if (_connectionErrorMessageToken == null) {
				_connectionErrorMessageToken = value;
				Utilities.registerForResponse(_connectionErrorMessageToken,
						"com.zenmelio.ConnectionErrorMessage");
			}
		}
	}

	public BroadcastReceiver ConnectionErrorAuthMessageToken() {
		return _connectionErrorAuthMessageToken;
	}

	/**
	 * Same one-time registration, for the authentication connection-error broadcast.
	 */
	public void setConnectionErrorAuthMessageToken(BroadcastReceiver value) {
		synchronized (Locker) {
			if (_connectionErrorAuthMessageToken == null) {
				_connectionErrorAuthMessageToken = value;
				Utilities.registerForResponse(
						_connectionErrorAuthMessageToken,
						"com.zenmelio.ConnectionErrorAuthMessage");
			}
		}
	}

	public BroadcastReceiver NoInternetConnectionToken() {
		return _noInternetConnectionToken;
	}

	/**
	 * Same one-time registration, for the no-internet broadcast.
	 */
	public void setNoInternetConnectionToken(BroadcastReceiver value) {
		synchronized (Locker) {
			if (_noInternetConnectionToken == null) {
				_noInternetConnectionToken = value;
				Utilities.registerForResponse(_noInternetConnectionToken,
						"com.zenmelio.NoInternetConnectionMessage");
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be stored before BootStrap and the other initializers, which read this static
		// field.
		context = getApplicationContext();
		GlobalConfig.Initialize(getPackageName(), 3);
		// Any failure here is swallowed, so the version, OS release and device name may stay unset
		// in GlobalConfig while start-up continues.
		try {
			String version = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			GlobalConfig.setVersion(version);
			GlobalConfig.setSystemVersion(Build.VERSION.RELEASE);
			GlobalConfig.setDeviceName(Build.MODEL);
		} catch (Exception e) {
		}
		// Storage comes first, then the image loader, then the chat callback, whose Subscribe
		// handler reads Identity() through ProfileService.
		BootStrap();
		InitializeImageLoader();
		InitializeWebsyncCallbacks();
	}

	public static Context getAppContext() {
		return context;
	}

	/**
	 * Each store receives the application context rather than an activity's, so it is not tied to
	 * any one screen.
	 */
	private void BootStrap() {
		SQLiteDatabaseManager.initialize(context);
		PrivateDataRepository.initialize(context);
		AndroidIdRepository.initialize(context);
	}

	/**
	 * Reported by activities through setCurrentActivityType; CreateNotification treats null as no
	 * screen reporting itself.
	 */
	private String CurrentActivityType;
	private boolean NewMessageReceived;
	private User _identity;
	private SignUpModel _signUpModel;

	/**
	 * The accessors return the services' shared singletons; ChatService is the only one built with
	 * the service URL from GlobalConfig.
	 */
	public AuthenticationService AuthenticationService() {
		return AuthenticationService.getInstance();
	}

	public AvailableForCoffeeService AvailableForCoffeeService() {
		return AvailableForCoffeeService.getInstance();
	}

	public ProfileService ProfileService() {
		return ProfileService.getInstance();
	}

	public StreamService StreamService() {
		return StreamService.getInstance();
	}

	public MessageService MessageService() {
		return MessageService.getInstance();
	}

	public PictureService PictureService() {
		return PictureService.getInstance();
	}

	public static ImageLoader ImageLoaderInstance() {
		return ImageLoader.getInstance();
	}

	public ChatService ChatService() {
		return ChatService.getInstance(GlobalConfig.ServiceUrl());
	}

	/**
	 * True only when an active network exists and reports connected; with no active network the
	 * result is false.
	 */
	public static boolean HasInternetConnection() {
		ConnectivityManager connMgr = (ConnectivityManager) getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}

	/**
	 * Long toast with the localized no-connection text, placed at the top centre and shifted 70
	 * pixels down.
	 */
	public static void NoInternetConection() {
		Toast t = Toast.makeText(
				getAppContext(),
				getAppContext().getResources().getString(
						R.string.NoInternetConnection), Toast.LENGTH_LONG);
		t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 70);
		t.show();
	}

	/**
	 * Shows raw text as a long toast at the default position.
	 */
	public static void PublishMessage(String message) {
		Toast.makeText(ApplicationController.getAppContext(), message,
				Toast.LENGTH_LONG).show();
	}

	public String CurrentActivityType() {
		return CurrentActivityType;
	}

	public void setCurrentActivityType(String currentActivityType) {
		CurrentActivityType = currentActivityType;
	}

	/**
	 * Loads the signed-in user lazily and caches it; a null result is not cached, so the next call
	 * asks ProfileService again. RemoveIdentity drops the cache so that the next call reloads it.
	 */
	public User Identity() {
		if (_identity == null) {
			_identity = ProfileService().GetIdentity();
		}
		return _identity;
	}

	public void RemoveIdentity() {
		_identity = null;
	}

	/**
	 * Creates one SignUpModel on first use and returns that same object afterwards, so all callers
	 * share its values.
	 */
	public SignUpModel SignupModel() {
		if (_signUpModel == null) {
			_signUpModel = new SignUpModel();
		}
		return _signUpModel;
	}

	/**
	 * Position in ProfilesList for previous/next navigation; it becomes -1 when SetCurrentProfile
	 * gets an id that is not in the list.
	 */
	private static int _currentProfileIndex = 0;
	private static final List<String> ProfilesList = new ArrayList<String>();
	/**
	 * Per-profile lists of notification entries. GetNotfication keeps at most one entry per type
	 * in each list. The map is static, so it lasts as long as the process does.
	 */
	private static final HashMap<String, List<NotificationModel>> Notifications = new HashMap<String, List<NotificationModel>>();
	private static final Random Random = new Random();

	private void InitializeImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.sq200)
				.showImageForEmptyUri(R.drawable.sq200)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(
				defaultOptions).memoryCache(new WeakMemoryCache())
				.memoryCacheSize(10 * 1024 * 1024)
				.diskCacheSize(10 * 1024 * 1024).threadPoolSize(4).build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	/**
	 * indexOf returns -1 for an unknown id; GetNextProfile then yields index 0, and
	 * GetPreviousProfile wraps -2 to the last entry.
	 */
	public void SetCurrentProfile(String profileId) {
		_currentProfileIndex = ProfilesList.indexOf(profileId);
	}

	public void ClearProfiles() {
		ProfilesList.clear();
	}

	/**
	 * Appends in the given order and keeps existing ids unless clearList is true. Duplicates are
	 * not filtered, and indexOf finds the first copy.
	 */
	public void AddNewProfilesToList(List<String> profiles,
			boolean clearList) {
		if (clearList)
			ProfilesList.clear();
		ProfilesList.addAll(profiles);
	}

	/**
	 * Steps back with wrap-around: with 3 ids and index 0, the index becomes -1 and wraps to 2.
	 * The list must not be empty; on an empty list the index becomes -1 and get throws.
	 */
	public String GetPreviousProfile() {
		--_currentProfileIndex;
		if (_currentProfileIndex < 0) {
			_currentProfileIndex = ProfilesList.size() - 1;
		}
		return ProfilesList.get(_currentProfileIndex);
	}

	/**
	 * Steps forward with wrap-around: with 3 ids and index 2, the value 3 exceeds the last index 2
	 * and resets to 0. On an empty list the index resets to 0 and get throws.
	 */
	public String GetNextProfile() {
		++_currentProfileIndex;
		if (_currentProfileIndex > ProfilesList.size() - 1) {
			_currentProfileIndex = 0;
		}
		return ProfilesList.get(_currentProfileIndex);
	}

	public boolean ShouldProfileNavigationButtonsVisible() {
		return ProfilesList.size() > 0;
	}

	private SearchCriteriaModel _searchCriteriaModel;
	private boolean SearchCriteriaChanged;
	private String ProfileIdFromCurrentConversation;

	/**
	 * Returns the cached criteria if present. Otherwise it uses the stored ones from
	 * ProfileService, or else builds defaults from the signed-in user, saves them under that
	 * user's id and caches them. With no user, nothing is cached and null is returned, so a later
	 * call tries again.
	 */
	public SearchCriteriaModel SearchCriteriaModel() {
		final int minAge = 18;
		final int maxAge = 97;

		SearchCriteriaModel activityStreamCriteria;

		if (_searchCriteriaModel != null)
			return _searchCriteriaModel;

		activityStreamCriteria = ProfileService().GetSearchCriteriaModel();

		if (activityStreamCriteria != null) {
			_searchCriteriaModel = activityStreamCriteria;
		} else {
			User identity = Identity();
			if (identity != null) {
				// The age window runs from ten years younger to five years older, clamped to
				// 18..97. Age 25 gives 15, raised to 18, and 30; age 95 gives 85 and 100, lowered
				// to 97.
				int tenYearsBack = identity.Age() - 10;
				int fiveYearsForward = identity.Age() + 5;

				if (tenYearsBack < minAge)
					tenYearsBack = minAge;
				if (fiveYearsForward > maxAge)
					fiveYearsForward = maxAge;

				activityStreamCriteria = new SearchCriteriaModel();
				// Opposite gender: Male gives Female, and any other value gives Male.
				activityStreamCriteria.setGender((identity.Gender() == Profile.GenderType.Male) ? Profile.GenderType.Female
						: Profile.GenderType.Male);
				activityStreamCriteria.setAgeFrom(tenYearsBack);
				activityStreamCriteria.setAgeTo(fiveYearsForward);
				activityStreamCriteria.setActivity(5);
				activityStreamCriteria.setSortby(Search.SortByEnum.NearBy);
				activityStreamCriteria.setLatitude(identity.Localization()
						.Location().Latitude());
				activityStreamCriteria.setLongitude(identity.Localization()
						.Location().Longitude());
				activityStreamCriteria.setCountryCode(identity.Localization()
						.CountryCode());
				activityStreamCriteria.setLocationSet(true);
				activityStreamCriteria.setMinHeight(150);
				activityStreamCriteria.setMaxHeight(226);
				activityStreamCriteria.setMinWeight(40);
				activityStreamCriteria.setMaxWeight(120);
				activityStreamCriteria.setDistanceRangeSelected(40);
				activityStreamCriteria.setDistUnit(Profile.GetDistanceUnit(identity));
				activityStreamCriteria.setCity(identity.Localization().City());
				activityStreamCriteria.setCountry(identity.Localization().Country());

				ProfileService().SaveSearchCriteriaModel(identity.ID(), activityStreamCriteria);
				_searchCriteriaModel = activityStreamCriteria;
			}
		}
		return _searchCriteriaModel;
	}

	public void setSearchCriteriaModel(SearchCriteriaModel value) {
		_searchCriteriaModel = value;
	}

	public boolean SearchCriteriaChanged() {
		return SearchCriteriaChanged;
	}

	public void setSearchCriteriaChanged(boolean searchCriteriaChanged) {
		SearchCriteriaChanged = searchCriteriaChanged;
	}

	/**
	 * Holds the profile of the open conversation; CreateNotification compares each message sender
	 * with it before setting the new-message flag.
	 */
	public void setProfileIdFromCurrentConversation(String value) {
		ProfileIdFromCurrentConversation = value;
	}

	public String ProfileIdFromCurrentConversation() {
		return ProfileIdFromCurrentConversation;
	}

	public void setNewMessageReceived(boolean value) {
		NewMessageReceived = value;
	}

	public boolean NewMessageReceived() {
		return NewMessageReceived;
	}

	/**
	 * The counters are written only here and in the chat callback.
	 */
	private static int _newVisitsCount;
	private static int _newSocialStreamCount;

	/**
	 * Broadcasts the reset value 0, using the action name as the extra key as well.
	 */
	public void ResetNewVisitsCount() {
		_newVisitsCount = 0;
		Utilities.sendResponse(new Intent("com.zenmelio.UpdateNewVisitsCountMessage")
		.putExtra("com.zenmelio.UpdateNewVisitsCountMessage", _newVisitsCount));
	}

	public void IncrementUnreadConversationsCount() {
		
	}

	public void DecrementUnreadConversationsCount() {
		
	}

	/**
	 * Same pattern as ResetNewVisitsCount, for the social stream counter.
	 */
	public void ResetSocialStreamCountMessage() {
		_newSocialStreamCount = 0;
		Utilities.sendResponse(new Intent("com.zenmelio.UpdateSocialStreamCountMessage")
		.putExtra("com.zenmelio.UpdateSocialStreamCountMessage", _newSocialStreamCount));
	}

	/**
	 * Installs one static handler on ChatService for private-channel messages. The payload is
	 * parsed as JSON, and its integer event field picks the case. A missing or non-numeric field,
	 * or data that parses to null, leaves -1, and the message is ignored.
	 */
	public void InitializeWebsyncCallbacks() {
		ChatService.setOnReceivePrivateChannel(new Action() {
			@Override
			public void Invoke(SubscribeReceiveArgs e) {
				int eventType = -1;
				JsonObject jObject = new Gson().fromJson(
						e.getDataJson(), JsonObject.class);
				try {
					eventType = jObject.get("event").getAsInt();
				} catch (Exception e1) {
				}
				
				if (eventType == -1) return;
				
				String profileIdInitiator;
				String profileIdChatMember;
				String initiatorName;
				String chatMemberName;
				
				switch (eventType) {
				// Only stores the new visits count; this case sends no broadcast.
				case ChatService.EventTypes.UpdateNewVisitsCount:
					try {
						_newVisitsCount = jObject.get("newVisitsCount")
								.getAsInt();
					} catch (Exception ex) {
					}
					break;
				// Events whose initiator is empty or is the signed-in user are dropped, so users
				// are not notified about their own messages. The member id and the channel must
				// also be non-empty.
				case ChatService.EventTypes.Subscribe:
					profileIdInitiator = jObject.get("profileIDInitiator")
							.getAsString();
					if (TextUtils.isEmpty(profileIdInitiator)) return;
					if (profileIdInitiator.equals(Identity().ID()))
						return;
					profileIdChatMember = jObject.get("profileIDChatMember")
							.getAsString();
					if (TextUtils.isEmpty(profileIdChatMember)) return;
					
					initiatorName = jObject.get("initiatorName")
							.getAsString();
					chatMemberName = jObject.get("chatMemberName")
							.getAsString();

					String senderProfileId = profileIdInitiator;
					String senderName = initiatorName;
					if (profileIdInitiator.equals(Identity().ID())) {
						senderProfileId = profileIdChatMember;
						senderName = chatMemberName;
					}

					// The conversation id is the channel with every "/c/" removed; for example,
					// "/c/abc123" becomes "abc123".
					String channel = jObject.get("channel").getAsString();
					if (TextUtils.isEmpty(channel)) return;
					String conversationId = channel.replace("/c/", "");

					// Built as an in-app notification (isPushNotification false), so tapping it
					// opens Conversation directly.
					NotificationViewModel.NotificationMessageViewModel notificationModel = new NotificationViewModel.NotificationMessageViewModel();
					notificationModel.setSenderProfileId(senderProfileId);
					notificationModel.setTitle(senderName + " has sent you a message");
					notificationModel.setType(PushNotificationType.Message);
					notificationModel.setConversationId(conversationId);
					CreateNotification(notificationModel, false);
					break;
				}
			}

		});
	}

	/**
	 * Enabled only when a registration id exists and was saved under the current versionCode.
	 */
	public boolean PushNotificationsEnabled() {
		return !TextUtils.isEmpty(RegistrationId());
	}

	/**
	 * A missing stored version defaults to Integer.MIN_VALUE, which differs from any positive
	 * versionCode. An id saved by a build with another versionCode therefore counts as absent, and
	 * "" is returned.
	 */
	public static String RegistrationId() {
		final SharedPreferences prefs = getAppContext()
				.getSharedPreferences("SharedPreferences",
						Context.MODE_PRIVATE);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			return "";
		}
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			return "";
		}
		return registrationId;
	}

	/**
	 * Reads the running versionCode; a NameNotFoundException is rethrown as an unchecked
	 * exception.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = getAppContext().getPackageManager()
					.getPackageInfo(getAppContext().getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Removes only the id; the stored version stays, but RegistrationId returns "" once the id is
	 * gone.
	 */
	public static void removeRegistrationId() {
		final SharedPreferences prefs = getAppContext()
				.getSharedPreferences("SharedPreferences",
						Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.remove(PROPERTY_REG_ID);
		editor.commit();
	}

	/**
	 * Saves the id and the current versionCode in one commit, and RegistrationId later checks the
	 * pair.
	 */
	public static void storeRegistrationId(String regId) {
		final SharedPreferences prefs = getAppContext()
				.getSharedPreferences("SharedPreferences",
						Context.MODE_PRIVATE);
		int appVersion = getAppVersion(context);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}
	
	/**
	 * Finds or creates the entry for this profile and type. An existing entry has its count raised
	 * by one and keeps its id, so a second message from the same sender updates the same
	 * notification with count 2. A new entry starts at count 1, with an id that is a random factor
	 * from 0 to 99 times the current milliseconds, narrowed to int. The first entry for a profile
	 * also creates that profile's list.
	 */
	public NotificationModel GetNotfication(String profileId, int type) {
		NotificationModel notification = null;

		if (Notifications.containsKey(profileId)) {
			List<NotificationModel> notifications = Notifications.get(profileId);
			for (NotificationModel n : notifications) {
				if (n.Type() == type) {
					notification = n;
					break;
				}
			}

			if (notification != null) {
				notification.setCount(notification.Count() + 1);
				return notification;
			} else {
				notification = new NotificationModel();
				notification.setId((int) (Random.nextInt(100) * new Date()
						.getTime()));
				notification.setCount(1);
				notification.setType(type);
				Notifications.get(profileId).add(notification);
				return notification;
			}
		} else {
			notification = new NotificationModel();
			notification
					.setId((int) (Random.nextInt(100) * new Date().getTime()));
			notification.setCount(1);
			notification.setType(type);
			Notifications.put(
					profileId,
					new ArrayList<NotificationModel>(Arrays
							.asList(new NotificationModel[] { notification })));
			return notification;
		}
	}

	/**
	 * Updates the tracking entry first, so the text and id reflect the new count. Push
	 * notifications open VerifyOAuthToken, while in-app ones open the target screen directly; all
	 * of them carry a PNT extra holding the type.
	 */
	public void CreateNotification(NotificationViewModel notificationModel, boolean isPushNotification) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = null;
		NotificationModel currentNotification = GetNotfication(notificationModel.SenderProfileId(), notificationModel.Type());
		// ClickToView remains the text for AvailableForCoffee, which sets no text of its own.
		String newEvent = getString(R.string.ClickToView);

		switch (notificationModel.Type()) {
		case PushNotificationType.Message:
			// The cast requires message-type models to be NotificationMessageViewModel instances,
			// as the chat callback builds them.
			NotificationMessageViewModel n = (NotificationMessageViewModel) notificationModel; 
			if (isPushNotification) {
				intent = new Intent(this, VerifyOAuthToken.class);
			} else {
				intent = new Intent(this, Conversation.class);
			}
			intent.putExtra("ConversationId", n.ConversationId());
			intent.putExtra("ProfileId", n.SenderProfileId());
			// Flagged as coming from a push notification whenever no screen has reported itself
			// through setCurrentActivityType.
			intent.putExtra("FromPushNotification",
					(CurrentActivityType == null ? true : false));
			intent.putExtra("PNT", PushNotificationType.Message);
			// The text is NewMessage for a single message; otherwise it is NewMessages with
			// {Count} replaced, for example "3" for the third message.
			if (currentNotification.Count() == 1) {
				newEvent = getString(R.string.NewMessage);
			} else {
				newEvent = getString(R.string.NewMessages).replace("{Count}", String.valueOf(currentNotification.Count()));
			}

			if (currentNotification.Count() == 1) {
				IncrementUnreadConversationsCount();
			}

			// Sets the new-message flag unless the sender is the profile of the open conversation;
			// this includes the case where none is set (null).
			if (!n.SenderProfileId().equals(ProfileIdFromCurrentConversation())) {
				setNewMessageReceived(true);
			}
			break;

		case PushNotificationType.AvailableForCoffee:
			if (isPushNotification) {
				intent = new Intent(this, VerifyOAuthToken.class);
			} else {
				intent = new Intent(this, ProfileActivity.class);
			}
			intent.putExtra("ProfileId", notificationModel.SenderProfileId());
			intent.putExtra("PNT", PushNotificationType.AvailableForCoffee);
			break;

		case PushNotificationType.Blink:
			if (isPushNotification) {
				intent = new Intent(this, VerifyOAuthToken.class);
			} else {
				intent = new Intent(this, SlidingMenu.class);
			}
			intent.putExtra("ProfileId", notificationModel.SenderProfileId());
			intent.putExtra("ShowWinksFragment", true);
			intent.putExtra("PNT", PushNotificationType.Blink);
			// Same singular/plural text choice as for messages, using the blink strings.
			if (currentNotification.Count() == 1) {
				newEvent = getString(R.string.NewBlink);
			} else {
				newEvent = getString(R.string.NewBlinks).replace("{Count}", String.valueOf(currentNotification.Count()));
			}
			break;
		default:
			break;
		}
		// NEW_TASK is needed to start an activity from the Application context; CLEAR_TOP reuses
		// an existing instance of the target and removes the screens above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The entry id serves as both the PendingIntent request code and the notify id, with
		// FLAG_UPDATE_CURRENT. Each profile-and-type pair therefore replaces its own notification
		// and refreshes its extras instead of stacking new ones. AutoCancel removes the
		// notification when it is tapped.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				getApplicationContext())
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.icon)
				.setTicker(notificationModel.Title())
				.setContentTitle(notificationModel.Title())
				.setContentText(newEvent)
				.setContentIntent(
						PendingIntent.getActivity(this,
								currentNotification.Id(), intent,
								PendingIntent.FLAG_UPDATE_CURRENT));
		notificationManager.notify(currentNotification.Id(),
				notificationBuilder.build());
	}

	private void CancelNotification(int notificationId) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}

	/**
	 * With an empty or null profile id, every tracked notification of every profile is cancelled
	 * from the tray, but only entries of the given type are dropped from the map.
	 */
	public void RemoveNotification(String profileId, int type) {
		if (TextUtils.isEmpty(profileId)) {
			for (String key : Notifications.keySet()) {
				Iterator<NotificationModel> iterator = Notifications.get(key).iterator();
				while (iterator.hasNext()) {
					NotificationModel notification = iterator.next();
					CancelNotification(notification.Id());
					if (notification.Type() == type)
						iterator.remove();
				}
			}
		}

		// For a specific profile, each of its notifications is cancelled, and entries matching the
		// type are removed through the iterator, which avoids a ConcurrentModificationException;
		// entries of other types keep their counts.
		if (Notifications.containsKey(profileId)) {
			Iterator<NotificationModel> iterator = Notifications
					.get(profileId).iterator();
			while (iterator.hasNext()) {
				NotificationModel notification = iterator.next();
				CancelNotification(notification.Id());
				if (notification.Type() == type)
					iterator.remove();
			}
		}
	}
}
