package com.zenmelio.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidIdRepositoryTest {

	@Test
	public void sharedSystemIdIsReplacedByAStoredRandomOne() {
		Context context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		AndroidIdRepository.initialize(context);

		String id = AndroidIdRepository.getInstance().AndroidId();

		assertNotNull(id);
		assertNotEquals("9774d56d682e549c", id);
		assertEquals(id, context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).getString("androidId", null));
	}
}
