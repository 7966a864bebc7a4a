package com.zenmelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.zenmelio.activity.Splash;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * The start command (README), not a test: starts stubs/server, launches the launcher activity,
 * follows each activity it starts, then prints the screen showing and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer stubServer = StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.ServerUrl)).getPort());
		try {
			Activity activity = Robolectric.buildActivity(Splash.class).setup().get();
			Intent next;
			while ((next = WaitForNextActivity()) != null)
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

			String name = activity.getClass().getSimpleName();
			View view = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File file = new File("target/screen-" + name + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen showing: " + name + " (" + file + ")");
		} finally {
			stubServer.stop();
		}
	}

	/**
	 * Runs the main looper, its clock in step with real time (Splash's 2 s wait, replies from the
	 * network threads), until an activity is started or nothing has for 8 seconds.
	 */
	private static Intent WaitForNextActivity() throws InterruptedException {
		for (int i = 0; i < 160; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(50);
		}
		return null;
	}
}
