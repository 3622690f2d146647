/*
 * Shows the game's help by inflating the help layout and loading a bundled HTML page from the
 * app's assets into its web view.
 */
package com.valneto.mexicantrain.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.valneto.R;

public class HowToPlayActivity extends Activity {

   private static final String HELP_PAGE_URL = "file:///android_asset/help.html";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help_layout);
		
		WebView helpWebView = (WebView) findViewById(R.id.helpWebview);
		helpWebView.loadUrl(HELP_PAGE_URL);
	}
}
