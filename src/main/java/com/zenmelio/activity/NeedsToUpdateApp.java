/*
 * Shows a screen asking the user to update, whose button opens GlobalConfig.ApplicationUrl()
 * through a view intent, and closes itself when back is pressed.
 */
package com.zenmelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenmelio.R;
import com.zenmelio.model.GlobalConfig;

public class NeedsToUpdateApp extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_needs_to_update_app);
		
		final Button UpdateNow = (Button)findViewById(R.id.UpdateNowButton);
		UpdateNow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The system picks which installed app opens the address; if none can,
				// startActivity throws ActivityNotFoundException.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalConfig.ApplicationUrl())));
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
}
