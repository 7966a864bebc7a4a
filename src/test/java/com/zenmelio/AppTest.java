package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.zenmelio.activity.BillingActivity;
import com.zenmelio.activity.Login;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.activity.SlidingMenu;
import com.zenmelio.activity.Splash;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.Country;
import com.zenmelio.model.Profile;
import com.zenmelio.model.Signup;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.BillingService;
import com.zenmelio.utils.GcmIntentService;
import com.zenmelio.utils.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/**
 * Base of the tests: a fresh stubs/server on the port of the app's server setting for each test,
 * and waiting for the app's replies, which arrive on the main looper from network threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer Server;
	private final List<ActivityController<?>> _started = new ArrayList<ActivityController<?>>();

	@Before
	public void StartServer() {
		NewStoreAccount();
		Server = StubServer.start(Uri.parse(App().getString(R.string.ServerUrl)).getPort());
	}

	/**
	 * Ends the screens Start opened, once the app's requests are answered, so their receivers do
	 * not outlive the test, and drops what the app keeps beyond a test; then stops the server.
	 */
	@After
	public void StopServer() {
		if (!_started.isEmpty()) {
			Settle();
			for (ActivityController<?> controller : _started)
				if (!controller.get().isDestroyed())
					controller.pause().stop().destroy();
			App().ClearProfiles();
			App().ProfileService().DeleteSearchCriteriaModel();
		}
		Server.stop();
	}

	/** Creates and shows a screen as Android does for the intent; it is destroyed after the test. */
	protected <T extends Activity> ActivityController<T> Start(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		_started.add(controller);
		return controller;
	}

	/**
	 * Lets time pass as while the user looks at the screen: what the screens posted for later runs
	 * (a list that fits on the screen asks for its next page 10 ms after showing), and the
	 * requests under way are answered, so they cannot reach the next screen.
	 */
	protected static void Settle() {
		long end = System.currentTimeMillis() + 20000;
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			quiet = Requesting() ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}


	protected static ApplicationController App() {
		return (ApplicationController) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, or fails after 20 seconds. */
	protected static void WaitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("Timed out waiting for " + what);
	}

	/** Whether one of the app's HTTP requests is under way (Retrofit names its thread after it). */
	protected static boolean Requesting() {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().startsWith("Retrofit-") && !thread.getName().equals("Retrofit-Idle"))
				return true;
		return false;
	}

	/** Collects the app's local broadcasts of one action. */
	protected static List<Intent> Receive(String action) {
		final List<Intent> received = new ArrayList<Intent>();
		Utilities.registerForResponse(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, action);
		return received;
	}

	/**
	 * Signs a member up as the sign-up screens do (step 1, then place and details), confirms the
	 * e-mail address by the link the server's page holds, and leaves the member signed in.
	 */
	protected static Profile.User SignUp(String name, String email, int gender, int age, String countryCode, String city) {
		SignUpStep1(name, email, gender, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - age, 1, 1);

		final List<List<Country.Location>> places = new ArrayList<List<Country.Location>>();
		App().ProfileService().GetLocations(countryCode, city, Country.LocationType.City, new Action<List<Country.Location>>() {
			@Override
			public void Invoke(List<Country.Location> value) {
				places.add(value);
			}
		});
		WaitFor("places", () -> !places.isEmpty());

		final List<APIResponses.SignupResponse> step2 = new ArrayList<APIResponses.SignupResponse>();
		Signup.SignUpModel details = new Signup.SignUpModel();
		details.setPlaceId(places.get(0).get(0).Id());
		details.setCountryCode(countryCode);
		App().ProfileService().SignUpAditionalInformation(details, Country.LocationType.City, new Action<APIResponses.SignupResponse>() {
			@Override
			public void Invoke(APIResponses.SignupResponse value) {
				step2.add(value);
			}
		});
		WaitFor("sign-up details", () -> !step2.isEmpty());

		String page = Get("/Views/WaitingToValidateEmail?oauth_token=" + App().AuthenticationService().GetActiveAccountToken());
		Matcher link = Pattern.compile("href=\"(\\?[^\"]*code=[^\"]*)\"").matcher(page);
		if (link.find())
			Get("/Views/WaitingToValidateEmail" + link.group(1).replace("&amp;", "&"));

		return ReloadIdentity();
	}

	/** Sign-up's Step1 alone, as its page sends it (the month 1-based); leaves the member signed in. */
	protected static void SignUpStep1(String name, String email, int gender, int year, int month, int day) {
		final List<APIResponses.SignupResponse> step1 = new ArrayList<APIResponses.SignupResponse>();
		Signup.SignUpStep1Model model = new Signup.SignUpStep1Model();
		model.setName(name);
		model.setEmail(email);
		model.setPassword("secret" + name);
		model.setGender(gender);
		model.setSexualOrientation(gender == 0 ? 701 : 702);
		model.setYear(year);
		model.setMonth(month);
		model.setDay(day);
		App().ProfileService().SignUpStep1(model, new Action() {
			@Override
			public void Invoke(APIResponses.SignupResponse value) {
				step1.add(value);
			}
		});
		WaitFor("sign-up step 1", () -> !step1.isEmpty());
	}

	/**
	 * Signs a member up as SignUp does, past the applicant stage: as if enough members had voted
	 * them in before the test (the server's data at setup).
	 */
	protected Profile.User SignUpMember(String name, String email, int gender, int age, String countryCode, String city) {
		Server.voteIn(SignUp(name, email, gender, age, countryCode, city).ID());
		return ReloadIdentity();
	}

	/** The screen opened Login and finished; neither the app nor the server knows the session any more. */
	protected static void AssertSignedOut(Activity screen, Intent next, String token) {
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertEquals("", App().AuthenticationService().GetActiveAccountToken());
		try {
			Get("/Views/WaitingToValidateEmail?oauth_token=" + token);
			fail("The server still knows the session");
		} catch (RuntimeException e) {
			assertTrue(e.getCause().getMessage().contains("401"));
		}
	}

	/** A chat message's push as it reaches the app: its receiver, then the service it starts. */
	protected static void Push(String conversationId, String senderId, String title) {
		App().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("Type", "1").putExtra("ConversationId", conversationId)
				.putExtra("SenderProfileId", senderId).putExtra("Title", title));
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildIntentService(GcmIntentService.class, shadowOf(App()).getNextStartedService()).create().handleIntent();
	}

	/** Loads the signed-in member's identity from the server, as the app does after a change. */
	protected static Profile.User ReloadIdentity() {
		List<Intent> reloaded = Receive("com.zenmelio.ReloadIdentityMessage");
		App().ProfileService().ReloadIdentity();
		WaitFor("identity", () -> !reloaded.isEmpty());
		App().RemoveIdentity();
		return App().Identity();
	}

	/**
	 * Buys a month's subscription on the billing screen, with the store stand-in set to paid for it,
	 * as on the member's own phone: a store account that owns no subscription yet.
	 */
	protected static void Subscribe() {
		InAppBillingService.setPaid(true);
		try {
			NewStoreAccount();
			BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
			billing.findViewById(R.id.buySubscription1Month).performClick();
			WaitFor("the purchase", () -> billing.isFinishing());
		} finally {
			InAppBillingService.setPaid(false);
		}
	}

	/** Drops the app's store connection, so that the next one is to a store account that owns nothing. */
	private static void NewStoreAccount() {
		try {
			Field store = BillingService.class.getDeclaredField("_service");
			store.setAccessible(true);
			store.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Taps the main screen's menu entry with the given title. */
	protected static void ShowEntry(SlidingMenu main, int title) {
		Settle();
		Tap(main, title);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the main screen's menu entry with the given title, waiting for nothing. */
	protected static void Tap(SlidingMenu main, int title) {
		ListView menu = main.findViewById(R.id.SlidingMenuListView);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			if (main.getString(title).equals(((TextView) row.findViewById(R.id.SlidingMenuItemText)).getText().toString())) {
				menu.performItemClick(row, i, menu.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("No menu entry " + main.getString(title));
	}

	/** The text each row of a list or grid shows in the view with the given id (rows without it are left out). */
	protected static List<String> Rows(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		if (list != null && list.getAdapter() != null)
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				TextView text = list.getAdapter().getView(i, null, list).findViewById(id);
				if (text != null)
					texts.add(text.getText().toString());
			}
		return texts;
	}

	/** Uploads a public picture of one colour as ImageUploader hands one over; returns its id. */
	protected static String Upload(int color) {
		Bitmap bitmap = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		List<Intent> uploaded = Receive("com.zenmelio.PictureUploadMessage");
		App().PictureService().PictureUploadAmazon(png.toByteArray(), 1, false, false, 0, false);
		WaitFor("the upload", () -> !uploaded.isEmpty());
		return uploaded.get(0).getStringExtra("com.zenmelio.PictureUploadMessage");
	}

	/** Starts the app from its launcher with no stored token: Splash opens Login after 2 s. */
	protected static Login LoginFromSplash() {
		Robolectric.buildActivity(Splash.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return Robolectric.buildActivity(Login.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	/** What a page of the app's server shows, as its WebView would load it. */
	protected static String Get(String path) {
		try (InputStream in = new URL(App().getString(R.string.ServerUrl) + path).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Opens a member's profile screen and waits until it shows. */
	protected ProfileActivity OpenProfile(String id) {
		ProfileActivity profile = Start(ProfileActivity.class, new Intent(App(), ProfileActivity.class).putExtra("ProfileId", id)).get();
		WaitFor("profile", () -> profile.findViewById(R.id.ProfileName) != null);
		return profile;
	}

	/** Signs in as another member, as the login screen does after a sign-out. */
	protected static void SignInAs(String name, String email) {
		Settle();
		App().AuthenticationService().RemoveOAuthToken();
		App().ProfileService().DeleteSearchCriteriaModel();
		App().setSearchCriteriaModel(null);
		List<Intent> replies = Receive("com.zenmelio.authentication.OAuthResponse");
		App().AuthenticationService().Authenticate(email, "secret" + name);
		WaitFor("sign-in", () -> !replies.isEmpty());
		App().RemoveIdentity();
	}

	/** Closes a screen once it has settled. */
	protected static void End(ActivityController<?> screen) {
		Settle();
		if (!screen.get().isDestroyed())
			screen.pause().stop().destroy();
	}
}
