// Stand-in for the Madhouse ad SDK: the listener of an ad view.
package com.madhouse.android.ads;

public interface AdListener {
	void onAdEvent(AdView adView, int eventNumber);

	void onAdStatus(int statusCode);
}
