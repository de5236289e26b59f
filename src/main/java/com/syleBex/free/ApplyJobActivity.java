package com.syleBex.free;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page whose address comes in the "URL" extra.
 */
public class ApplyJobActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
