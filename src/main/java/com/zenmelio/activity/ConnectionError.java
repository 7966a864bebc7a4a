/*
 * Shows an optional "Error" message from the intent and offers a retry. The retry button goes to
 * VerifyOAuthToken when an active account token exists and to Login otherwise, finishing this
 * screen in both cases. Back is blocked, so the retry button is the only way out.
 */
package com.zenmelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;

public class ConnectionError extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connection_error);

		String error = getIntent().getStringExtra("Error");

		// A null extra becomes an empty string, so setText and the emptiness check below always
		// receive a string.
		error = (error == null) ? "" : error;

		TextView errorTextView = (TextView)findViewById(R.id.ErrorTextView);
		// ErrorTextView stays hidden; the message appears through ErrorText1 only when it is
		// non-empty, and otherwise ErrorText1 keeps its layout text.
		errorTextView.setVisibility(View.GONE);
		errorTextView.setText(error);

		if (!TextUtils.isEmpty(error))
		{
			TextView errorText1 = (TextView)findViewById(R.id.ErrorText1);
			errorText1.setText(error);
		}

		Button tryAgainButton = (Button)findViewById(R.id.TryAgainButton);
		tryAgainButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The token is read when the button is clicked, so the choice reflects the account
				// state at that moment.
				String oAuthToken = ((ApplicationController)getApplication()).AuthenticationService().GetActiveAccountToken();

				if (!TextUtils.isEmpty(oAuthToken))
				{
					ConnectionError.this.finish();
					ConnectionError.this.startActivity(new Intent(ConnectionError.this, VerifyOAuthToken.class));
				} else
				{
					ConnectionError.this.finish();
					ConnectionError.this.startActivity(new Intent(ConnectionError.this, Login.class));
				}
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// Do nothing. Block system default behavior.
	}
}
