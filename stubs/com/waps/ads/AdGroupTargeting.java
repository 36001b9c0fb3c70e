// Stand-in for the Waps ad SDK's targeting settings: test mode is off.
package com.waps.ads;

public class AdGroupTargeting {
	private static boolean testMode;

	public static boolean getTestMode() {
		return testMode;
	}
}
