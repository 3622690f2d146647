/*
 * Stand-in for the BugSense crash reporting library, which no registry serves. It sends nothing
 * anywhere: what the game hands it is written to the Android log.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class BugSenseHandler {

	private static final String TAG = "BugSense";

	public static void setup(Context context, String apiKey) {
		Log.i(TAG, "crash reporting set up for " + context.getPackageName());
	}

	public static void log(String message, Map<String, String> params, Exception exception) {
		Log.e(TAG, message + " " + params, exception);
	}
}
