/*
 * Shows a URL passed in the launching intent inside a WebView with a progress bar. onCreate
 * inflates the popup layout and pads its container through an insets listener. It then reads the
 * URL from the intent extras, enables JavaScript, zoom and wide viewport, and hands page events to
 * a PopupWebViewClient.
 */
package com.rentetro.ex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;

import app.messages.PopupWebViewClient;
import app.messages.XorDecoder;
import support.InsetsListener;

public class DalnovoPopup extends Activity {
	
	private ProgressBar progressBar;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.popup);
		
		
		View rootView = findViewById(R.id.activity_popup_container);
		
		ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsListener(this));
		
		Intent i = getIntent();
		// The launching intent must carry extras, since the bundle is read below without a null
		// check.
		Bundle bundle = i.getExtras();
		String url_string = bundle.getString(XorDecoder.decode(""));
		
		
		// The progress bar is stored in a field so that getProgressBar can hand it out after
		// onCreate.
		progressBar = findViewById(R.id.progressBarWeb);
		
		WebView webView = findViewById(R.id.webviewPopup);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new PopupWebViewClient(this, null));
		webView.loadUrl(url_string);		

	}
	
	/**
	 * This static accessor takes the activity instance and returns null if onCreate has not run
	 * yet.
	 */
	public static ProgressBar getProgressBar(DalnovoPopup es) {
		return es.progressBar;
	}
	
}
