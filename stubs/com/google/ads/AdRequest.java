/*
 * Stand-in for the AdMob ads library, which no registry serves: a request for an ad, holding the
 * test devices it names.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	private final Set<String> mTestDevices = new HashSet<String>();

	public AdRequest addTestDevice(String device) {
		mTestDevices.add(device);
		return this;
	}
}
