/*
 * Sets up a screen with no window title that shows the base_activity layout. Its landscape check
 * is fixed to false, so the screen's orientation is never changed.
 */
package com.zenmelio.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.zenmelio.R;

public class BaseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (AllowLandscapeOrientation())
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// This must come before setContentView, because window features cannot be requested once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.base_activity);
	}

	private boolean AllowLandscapeOrientation()
	{
		return false;
	}
}
