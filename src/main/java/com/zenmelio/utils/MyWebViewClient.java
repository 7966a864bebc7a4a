package com.zenmelio.utils;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for the app's own pages (e-mail validation, rating status): links open inside the
 * WebView instead of a browser.
 */
public class MyWebViewClient extends WebViewClient
{
	/**
	 * The callers pass their activity; loading pages in the WebView needs nothing from it.
	 */
	public MyWebViewClient(Activity activity)
	{
		super();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// false lets the WebView load the URL itself.
		return false;
	}
}
