/*
 * Stand-in for the Google Analytics tracker library, which no registry serves. It sends nothing
 * anywhere: sessions, events and page views are written to the Android log.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {

	private static final String TAG = "Analytics";

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private String mAccountId;

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		mAccountId = accountId;
		Log.i(TAG, "session started for " + accountId + ", dispatch every " + dispatchPeriod + " s");
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i(TAG, mAccountId + " event " + category + "/" + action + "/" + label + " = " + value);
	}

	public void trackPageView(String page) {
		Log.i(TAG, mAccountId + " page " + page);
	}

	public void stopSession() {
		Log.i(TAG, "session stopped for " + mAccountId);
		mAccountId = null;
	}
}
