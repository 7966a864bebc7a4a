/*
 * Checks that signing in with email and password opens the main screen and subscribes the app to a
 * private channel under /n/, and that the last menu entry returns to Login and drops that
 * subscription. Delivery is measured from outside the app: Delivered posts a message to the
 * relay's publish endpoint over HTTP and reads back how many sessions got it. The test expects 1
 * after sign-in and waits for 0 after sign-out.
 */
package com.zenmelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenmelio.activity.Login;
import com.zenmelio.activity.SlidingMenu;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class ChatSignOutTest extends AppTest {

	@Test
	public void signingInConnectsAndSigningOutDisconnects() {
		SignUp("Alice", "alice@example.com", 1, 28, "GB", "London");

		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.LoginEmail)).setText("alice@example.com");
		((EditText) login.findViewById(R.id.LoginPassword)).setText("secretAlice");
		login.findViewById(R.id.LoginButton).performClick();
		WaitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(SlidingMenu.class.getName(), main.getComponent().getClassName());
		// The channel name is not known in advance, so the test waits for the websync log line
		// that reports a subscription whose name starts with /n/.
		WaitFor("the private channel", () -> ShadowLog.getLogsForTag("websync").stream()
				.anyMatch(l -> l.msg.startsWith("Sucesfully subscribed to /n/")));
		// Removing the log prefix leaves the bare channel; a line ending in /n/abc gives /n/abc,
		// which is then published to directly.
		String channel = ShadowLog.getLogsForTag("websync").stream().filter(l -> l.msg.startsWith("Sucesfully subscribed to /n/"))
				.findFirst().get().msg.replace("Sucesfully subscribed to ", "");
		assertEquals(1, Delivered(channel));

		SlidingMenu menu = Robolectric.buildActivity(SlidingMenu.class, main).setup().get();
		ListView entries = (ListView) menu.findViewById(R.id.SlidingMenuListView);
		// The sign-out entry is taken to be the last adapter position; with N entries that is
		// index N - 1.
		shadowOf(entries).performItemClick(entries.getAdapter().getCount() - 1);
		WaitFor("the sign-in screen", () -> shadowOf(menu).peekNextStartedActivity() != null);
		assertEquals(Login.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		WaitFor("the chat connection to close", () -> Delivered(channel) == 0);
	}

	/** Publishes a visits count to the channel as the server would; returns how many sessions it reached. */
	private static int Delivered(String channel) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(App().getString(R.string.ServerUrl) + "/websync/publish?channel="
					+ URLEncoder.encode(channel, "UTF-8")).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write("{\"event\":1001,\"newVisitsCount\":0}".getBytes("UTF-8"));
			}
			try (InputStream in = c.getInputStream()) {
				// The \A delimiter makes the scanner return the whole body as one token. Every
				// non-digit is then removed, so all digits in the reply join into one number; for
				// example, a body reading count: 1 parses as 1.
				String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				return Integer.parseInt(reply.replaceAll("\\D", ""));
			}
		} catch (Exception e) {
			// Checked IO and encoding exceptions are wrapped so that this helper can be called
			// inside the lambdas passed to WaitFor.
			throw new RuntimeException(e);
		}
	}
}
