/*
 * Keeps app-wide settings in static fields. Initialize sets the package name, brand and server
 * URL. Version, system version and device name are set separately through their setters, and every
 * other value is computed on each call or fixed. Initialize must run before any address getter,
 * because those getters build their result from ServerUrl.
 */
package com.zenmelio.model;

import java.util.List;

import android.os.Build;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.utils.Utilities;

/**
 * App-wide settings. Every server address derives from the one setting R.string.ServerUrl.
 */
public class GlobalConfig {

	private static String PackageName;
	private static int CurrentBrand;
	private static String ServerUrl;
	private static String Version;
	private static String SystemVersion;
	private static String DeviceName;

	public static void Initialize(String packageName, int brand) {
		PackageName = packageName;
		CurrentBrand = brand;
		// Reads the setting through the application context that ApplicationController provides.
		ServerUrl = ApplicationController.getAppContext().getString(R.string.ServerUrl);
	}

	public static String PackageName() { return PackageName; }
	public static int CurrentBrand() { return CurrentBrand; }

	public static String Version() { return Version; }
	public static void setVersion(String version) { Version = version; }
	public static String SystemVersion() { return SystemVersion; }
	public static void setSystemVersion(String systemVersion) { SystemVersion = systemVersion; }
	public static String DeviceName() { return DeviceName; }
	public static void setDeviceName(String deviceName) { DeviceName = deviceName; }
	public static String SystemName() { return "Android"; }
	/**
	 * Built from Build on each call: the manufacturer, one space, then the model.
	 */
	public static String DeviceModel() { return Build.MANUFACTURER + " " + Build.MODEL; }
	/**
	 * The app key is the package name itself.
	 */
	public static String AppKey() { return PackageName; }
	public static int CurrentPlatform() { return ProfilePushNotificationInfo.MobileDevice.Android; }

	public static String APIUri() { return ServerUrl; }
	public static String UploadUrl() { return ServerUrl; }
	/**
	 * PictureUriBase and PictureUriCdn return the same address: a ServerUrl of S gives S +
	 * "/pictures".
	 */
	public static String PictureUriBase() { return ServerUrl + "/pictures"; }
	public static String PictureUriCdn() { return ServerUrl + "/pictures"; }
	public static String ServiceUrl() { return ServerUrl + "/websync"; }
	/**
	 * A market URI that opens this package's own store page.
	 */
	public static String ApplicationUrl() { return "market://details?id=" + PackageName; }

	public static String UnreadConversationColorCode() { return "#E6F2FA"; }
	public static boolean ProfileVerificationEnabled() { return true; }
	/**
	 * True only when Initialize was given brand 3; SlidingMenu leaves out its Coffee entry
	 * otherwise.
	 */
	public static boolean DatesEnabled() { return CurrentBrand == 3; }
	public static boolean MemberDistanceEnabled() { return true; }
	public static boolean NeedsSubscriptionToReadMessages() { return true; }
	public static boolean SignupPictureMandatory() { return false; }

	public static List<String> ImperialUnitCountries() {
		// Delegates to Utilities.MeasuringSystem on every call.
		return Utilities.MeasuringSystem.ImperialUnitCountries();
	}
}
