/*
 * Displays the page named by the "WebviewUrl" extra in a WebView with JavaScript and DOM storage
 * enabled and caching off. It can also show a header with a Log Out button. Pressing that button
 * shows a progress dialog and calls Signout. The result arrives as a "com.zenmelio.SignoutMessage"
 * broadcast at the receiver registered in onCreate. On success the receiver clears the session and
 * opens Login; on failure it shows an alert.
 */
package com.zenmelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.utils.MyWebViewClient;
import com.zenmelio.utils.Utilities;
import com.zenmelio.view.HeaderView;

public class WebViewActivity extends Activity {

	private WebView _webView;
	private String _webviewUrl;
	/**
	 * Created in onCreate before any listener can show it; it is shown by the Log Out button and
	 * dismissed by the sign-out receiver.
	 */
	ProgressDialog _progressDialog;
	private boolean _showLogoutButton;
	private BroadcastReceiver _logOutToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		_progressDialog = new ProgressDialog(this);
		_progressDialog.setMessage(getString(R.string.SingingOut));
		_progressDialog.setCancelable(true);
		
		// A missing or empty extra becomes "", which skips everything below: nothing is loaded and
		// no receiver is registered.
		_webviewUrl = !TextUtils.isEmpty(getIntent().getStringExtra("WebviewUrl")) ? getIntent().getStringExtra(
				"WebviewUrl") : "";
		_showLogoutButton = getIntent().getBooleanExtra("ShowLogoutButton", false);
		setContentView(R.layout.webview);
		if (!TextUtils.isEmpty(_webviewUrl)) {
			if (_logOutToken == null) {
				_logOutToken = new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						// The receiver unregisters itself on the first result and clears the
						// field, so onDestroy does not unregister it a second time.
						_progressDialog.dismiss();
						if (_logOutToken != null) {
							Utilities.unregisterForResponse(_logOutToken);
							_logOutToken = null;
						}
						boolean response = intent.getBooleanExtra("com.zenmelio.SignoutMessage", false);
						// A successful sign-out clears the identity and both the stored and
						// in-memory search criteria, then opens Login and closes this screen.
						if (response) {
							((ApplicationController) getApplication()).RemoveIdentity();
							((ApplicationController) getApplication()).ProfileService().DeleteSearchCriteriaModel();
							((ApplicationController) getApplication()).setSearchCriteriaModel(null);
							startActivity(new Intent(WebViewActivity.this, Login.class));
							finish();
						} else {
							// On failure the user stays on the page with an OK-only alert and can
							// press Log Out again.
							AlertDialog alertDialog = new AlertDialog.Builder(WebViewActivity.this).create();
							alertDialog.setTitle(R.string.ThereWasAProblem);
							alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.OK),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							alertDialog.show();
						}
					}
				};
				Utilities.registerForResponse(_logOutToken, "com.zenmelio.SignoutMessage");
			}

			_webView = (WebView) findViewById(R.id.webView1);
			_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			_webView.getSettings().setDomStorageEnabled(true);
			_webView.getSettings().setJavaScriptEnabled(true);
			_webView.setWebChromeClient(new WebChromeClient());
			_webView.setWebViewClient(new MyWebViewClient(this));
			_webView.loadUrl(_webviewUrl);

			// With the logout option the home button is hidden and the title is left empty;
			// without it the whole header is removed.
			if (_showLogoutButton) {
				HeaderView header = (HeaderView) findViewById(R.id.Header);
				header.HideHomeButton();
				SetHeader("");
			} else {
				findViewById(R.id.Header).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A page left without signing out stops listening for a later signout.
		if (_logOutToken != null) {
			Utilities.unregisterForResponse(_logOutToken);
			_logOutToken = null;
		}
	}

	private void SetHeader(String title) {
		HeaderView headerView = (HeaderView) findViewById(R.id.Header);
		headerView.SetTitle(title);
		headerView.ShowRightButton();
		headerView.SetRightButtonText(getString(R.string.LogOut));
		headerView.SetRightButtonOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown before Signout is called and stays up until the broadcast
				// receiver dismisses it.
				_progressDialog.show();
				((ApplicationController) getApplication()).AuthenticationService().Signout();
			}
		});
	}

}
