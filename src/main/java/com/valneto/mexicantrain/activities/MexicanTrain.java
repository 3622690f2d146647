/*
 * Shows the title screen, whose three buttons start a game, open the help screen or close the
 * activity, and logs start and help clicks to an analytics session. The session is opened in
 * onCreate and stopped in onDestroy. A banner ad is added to the layout only when the running
 * package is not the paid one.
 */
package com.valneto.mexicantrain.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bugsense.trace.BugSenseHandler;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.valneto.R;

public class MexicanTrain extends Activity {

   public static final String FREE_PACKAGE_NAME = "com.valneto";
   public static final String PAID_PACKAGE_NAME = "com.valneto.mexicantrain";   
   
   // AdMob Ids
   public static final String AD_MOB_PUB_ID = "YOUR_ADMOB_PUBLISHER_ID";
   
   private static final String BUGSENSE_API_KEY = "YOUR_BUGSENSE_API_KEY";
   
   // Google Analytics
   private static final String GOOGLE_ANALYTICS_KEY = "UA-XXXXXXXX-X";
   
   private GoogleAnalyticsTracker tracker;
   
   private AdView adView;   
   
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// Google Analytics
		this.tracker = GoogleAnalyticsTracker.getInstance();
		// The 60 is the tracker's dispatch period; the session stays open until stopSession in
		// onDestroy.
		this.tracker.startNewSession(GOOGLE_ANALYTICS_KEY, 60, this);
		
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.title_layout);
		
		BugSenseHandler.setup(this, BUGSENSE_API_KEY);		
		
		Button newGameButton = (Button) findViewById(R.id.new_game_btn);
		newGameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGame();
				tracker.trackEvent("Game", "Start", "clicked", 1);
			}
		});
		
		Button helpButton = (Button) findViewById(R.id.help_btn);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHelp();
				tracker.trackPageView("/help");
			}
		});
		
		Button quitButton = (Button) findViewById(R.id.quit_btn);
		quitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK goes back to whatever started this activity for a result, before it
				// closes.
				setResult(RESULT_OK);
				finish();				
			}			
		});
		
		// Ads
		if(!MexicanTrain.PAID_PACKAGE_NAME.equals(getPackageName())) {
			// Create the AdView, add it to the layout and load a request.
			adView = new AdView(this, AdSize.BANNER, AD_MOB_PUB_ID);
			// The banner is appended after the views the title layout already holds.
			LinearLayout layout = (LinearLayout)findViewById(R.id.title_layout);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest();
			adRequest.addTestDevice(AdRequest.TEST_EMULATOR);		
			adView.loadAd(adRequest);
		}		
	}   
	
	@Override 
	public void onDestroy()
	{
		// adView stays null in the paid package, where no banner is made.
		if(adView != null) {
			adView.destroy();
		}      
		
		this.tracker.stopSession();
		
		super.onDestroy();
	}

	private void startGame() {		
		Intent intent = new Intent(this, PlayTableActivity.class);
		
		startActivity(intent);
	}

	private void showHelp() {
		Intent intent = new Intent(this, HowToPlayActivity.class);
		
		startActivity(intent);
	}
}
