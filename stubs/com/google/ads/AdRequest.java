/*
 * Stand-in for the AdMob ads library, which no registry serves: a request for an ad. No ad is
 * fetched, so the test devices it is told of change nothing.
 */
package com.google.ads;

public class AdRequest {

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public void addTestDevice(String device) {
	}
}
