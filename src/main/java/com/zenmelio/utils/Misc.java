/*
 * Shared constants and small stateless helpers used across the UI: page and thumbnail sizes,
 * activity request codes and string key constants. It also builds picture URLs, produces option
 * lists for age, distance, weight and height pickers, and defines the search criteria enum with
 * its holder class. The rest converts between dp and pixels and wraps the application's universal
 * image loader instance.
 */
package com.zenmelio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.Patterns;
import android.widget.ImageView;

import com.zenmelio.ApplicationController;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.Picture;
import com.zenmelio.model.Property;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Misc {

    public static final int ImageThumbWidth = 100;

    public static final int MembersPageSize = 36;

    public static final int ProfileEditActivityResult = 999;
    public static final int ResultLoadImage = 1;
    public static final int ResultCaptureImage = 2;

    public static final String GuidEmpty = "00000000-0000-0000-0000-000000000000";

    public static String s1 = "YOUR_LICENSE_KEY_PART_1";
    public static String s3 = "YOUR_LICENSE_KEY_PART_3";

    public static final String ConversationId = "ConversationId";
    public static final String CountryNotSupported = "CountryNotSupported";
    public static final String ImageId = "ImageId";
    public static final String ImagesIds = "ImagesIds";
    public static final String ImagesRatings = "ImagesRatings";
    public static final String IsFemale = "IsFemale";
    public static final String IsOwnImage = "IsOwnImage";
    public static final String IsPrivatePhotos = "IsPrivatePhotos";
    public static final String IsEditProfile = "IsEditProfile";
    public static final String IsEditLocation = "IsEditLocation";
    public static final String IsInvite = "iI";
    public static final String IsFromConversation = "ifc";
    public static final String Message = "Message";
    public static final String MembersListType = "MembersListType";
    public static final String NeedSubscriptionMessage = "NeedSubscriptionMessage";
    public static final String LoginErrorMessage = "LoginErrorMessage";
    public static final String EmailIsNull = "EmailIsNull";
    public static final String ProfileId = "ProfileId";
    public static final String ProfileName = "ProfileName";
    public static final String PushNotificationType = "PNT";
    public static final String SearchCriteriaChanged = "SearchCriteriaChanged";
    public static final String SenderIsElite = "SenderIsElite";
    public static final String SenderIsOnline = "SenderIsOnline";
    public static final String ShouldEnablePushNotifications = "ShouldEnablePushNotifications";
    public static final String ShowLogoutButton = "ShowLogoutButton";
    public static final String ShowSignupStep2 = "ShowSignupStep2";
    public static final String ShowWinksFragment = "ShowWinksFragment";
    public static final String UpgradeToElite = "UpgradeToElite";
    public static final String FromPushNotification = "FromPushNotification";
    public static final String UseCdn = "UseCdn";
    public static final String WebviewUrl = "WebviewUrl";
    public static final String WelcomeMessageViewed = "wmv";
    public static final String WebsyncError = "we";

    /**
     * The whole string must match Android's EMAIL_ADDRESS pattern, not just a part of it; a null
     * value throws from matcher().
     */
    public static boolean IsEmailRegex(String value) {
        return Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    /**
     * Produces "{base}/{size}/{id}.jpg", where base is the CDN picture URI when useCdn is true and
     * the direct base URI otherwise, and size is the enum's string form. Any exception, including
     * a null useCdn failing to unbox, returns the empty string.
     */
    public static String GetImageUrl(String imageId,
            Picture.PictureSizeEnum imageSize, Boolean useCdn)
    {
        String path = "";
        try {
            if (useCdn) {
                path = MessageFormat.format("{0}/{1}/{2}.jpg",
                        GlobalConfig.PictureUriCdn(), imageSize, imageId);
            } else {
                path = MessageFormat.format("{0}/{1}/{2}.jpg",
                        GlobalConfig.PictureUriBase(), imageSize, imageId);
            }
        } catch (Exception e) {
        }

        return path;
    }

    public enum SearchCriteria
    {
        City, Gender, AgeFrom, AgeTo, WeightFrom, WeightTo, HeightFrom, HeightTo, Drinking, Education;
    }

    public static List<Integer> Ages()
    {
        List<Integer> result = new ArrayList<Integer>();
        // The upper bound is exclusive, giving ages 18 through 98 (81 entries).
        for (int i = 18; i < 99; i++) {
            result.add(i);
        }
        return result;
    }

    public static List<String> AgesAsString()
    {
        List<String> result = new ArrayList<String>();
        for (int i = 18; i < 99; i++) {
            result.add(String.valueOf(i));
        }
        return result;
    }

    public static List<Integer> DistanceSteps() {
        List<Integer> result = new ArrayList<Integer>();
        // Yields 10, 20, …, 200: twenty steps of 10.
        for (int i = 1; i <= 20; i++) {
            result.add(i * 10);
        }
        return result;
    }

    public static List<String> DistanceStepsAsString() {
        List<String> result = new ArrayList<String>();
        for (int i = 1; i <= 20; i++) {
            result.add(String.valueOf(i * 10));
        }
        return result;
    }

    /**
     * Each pair holds the property's start value as a string first and its display name second;
     * isMetric selects the metric or imperial list.
     */
    public static List<Pair<String, String>> GetWeights(boolean isMetric) {
        List<Property> items;
        List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();

        if (!isMetric) {
            items = Property.WeightImperial;
            for (Property p : items) {
                result.add(new Pair<String, String>(String.valueOf(p.Start()),
                        p.Name()));
            }
            return result;
        }

        items = Property.WeightMetric;
        for (Property p : items) {
            result.add(new Pair<String, String>(String.valueOf(p.Start()), p.Name()));
        }
        return result;
    }

    public static List<Pair<String, String>> GetHeights(boolean isMetric)
    {
        List<Property> items;
        List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();

        if (!isMetric) {
            items = Property.HeightImperial;
            for (Property p : items) {
                result.add(new Pair<String, String>(String.valueOf(p.Start()),
                        p.Name()));
            }
            return result;
        }

        items = Property.HeightMetric;
        for (Property p : items) {
            result.add(new Pair<String, String>(String.valueOf(p.Start()),p.Name()));
        }
        return result;
    }


    /**
     * Plain holder for one search criterion together with its key and value strings.
     */
    public static class SearchObject {
        private SearchCriteria criterion;
        private String key;
        private String value;

        public SearchCriteria Criterion() {
            return criterion;
        }

        public void setCriterion(SearchCriteria criterion) {
            this.criterion = criterion;
        }

        public String Key() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String Value() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


    public static List<SearchCriteria> GetSearchCriteria()
    {
        // Arrays.asList gives a fixed-size list over a fresh values() array, so adding or removing
        // elements throws.
        return Arrays.asList(SearchCriteria.values());
    }


    public static float ConvertDpToPixel(float dp, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // Multiplies by the display density without rounding; e.g. 16 dp at density 2.0 gives 32.0
	    // px.
	    float px = dp * (metrics.density);
	    return px;
	}
	
	public static float ConvertPixelsToDp(float px, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // Inverse of ConvertDpToPixel: divides by the same density, e.g. 32 px at density 2.0
	    // gives 16.0 dp.
	    float dp = px / (metrics.density);
	    return dp;
	}

	public static void DisplayImage(String imageUrl,
			ImageView imageView, DisplayImageOptions imageOptions)
	{
		// Passes the options straight to the shared loader, with no null check on the URL.
		ApplicationController.ImageLoaderInstance().displayImage(imageUrl, imageView, imageOptions);
	}
	
	public static void DisplayImage(String imageUrl,
			ImageView imageView)
	{
		// Unlike the overload that takes options, this one skips null URLs and leaves the view
		// unchanged.
		if (imageUrl != null)
			ApplicationController.ImageLoaderInstance().displayImage(imageUrl,
					imageView);
	}
}
