/*
 * Shows a web page about the active account's applicant rating status inside a WebView.
 * onCreateView builds the URL from the API base and the account token and configures the view.
 * onResume loads that URL, so the page is fetched again each time the fragment resumes.
 */
package com.zenmelio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.utils.MyWebViewClient;

import java.text.MessageFormat;

public class RatingStatusFragment extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.webview_empty, null);
		
		// Create Url
		_webViewUrl = MessageFormat.format("{0}/Views/ApplicantRatingStatus?oauth_token={1}",
				GlobalConfig.APIUri(), ((ApplicationController)getActivity().getApplication()).AuthenticationService().GetActiveAccountToken());
		
		//Prepare webview
		_webview = (WebView)view.findViewById(R.id.webView1);
		_webview.getSettings().setRenderPriority(RenderPriority.HIGH);
		// LOAD_NO_CACHE sends each load to the network instead of the WebView cache.
		_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		_webview.getSettings().setSavePassword(false);
		_webview.getSettings().setJavaScriptEnabled(true); 
		_webview.setWebChromeClient(new WebChromeClient());
		_webview.setWebViewClient(new MyWebViewClient(getActivity()));
	
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onCreateView has already set both fields, since it runs before onResume in the fragment
		// lifecycle.
		_webview.loadUrl(_webViewUrl);
	}
	
	private WebView _webview;
	private String _webViewUrl;
	
}
