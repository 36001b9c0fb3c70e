/*
 * Shows a Wiyun ad in the rotating layout: handle configures the view from the layout's ration
 * colors and this adapter's resource id, requests an ad, and posts the view into the layout at
 * once while scheduling the next rotation. Only a load failure changes course, detaching the
 * listener and rolling over.
 */
package com.waps.ads.adapters;

import android.graphics.Color;
import android.util.Log;

import com.waps.ads.AdGroupLayout;
import com.waps.ads.AdGroupTargeting;
import com.waps.ads.b.b;
import com.waps.ads.b.c;
import com.waps.ads.f;
import com.wiyun.ad.AdView;

public class WiyunAdapter extends com.waps.ads.a.a implements AdView.AdListener{

	private AdView adView = null;

	public WiyunAdapter(AdGroupLayout adGroupLayout, c config) {
		super(adGroupLayout, config);
	}

	@Override
	public void handle() {		
		if(AdGroupTargeting.getTestMode()){
			Log.d("AdView SDK", "Into Wiyun");
		}
		AdGroupLayout adGroupLayout = (AdGroupLayout) c.get();
		if (adGroupLayout == null) {
			return;
		}

		b ration = adGroupLayout.d;

		// Color.rgb reads ration.e, f, g as the red, green and blue of the background, and a, b, c
		// as those of the text.
		int bgColor = Color.rgb(ration.e, ration.f, ration.g);
		int textColor = Color.rgb(ration.a, ration.b, ration.c);

		adView = new AdView(adGroupLayout.getContext());
		adView.setListener(this);
		adView.setBackgroundColor(bgColor);
		adView.setTextColor(textColor);
		adView.setResId(this.d.e);
		adView.setTestMode(AdGroupTargeting.getTestMode());
		adView.setTransitionType(5);
		adView.setRefreshInterval(0);
		adView.requestAd();

		adGroupLayout.j.resetRollover();
		// The view is posted before any load result arrives, unlike the Madhouse adapter, which
		// waits for an event.
		adGroupLayout.b.post(new f(adGroupLayout, adView));
		// Set up the rotation thread to start after an amount of time
		adGroupLayout.rotateThreadedDelayed();

	}//end of handle()	

	@Override
	public void onAdLoaded() {
	}
	
	@Override
	public void onAdLoadFailed() {
		if(AdGroupTargeting.getTestMode()){
			Log.d("AdView SDK", "Wiyun failure");
		}
		adView.setListener(null);
		AdGroupLayout adGroupLayout = (AdGroupLayout) c.get();
		if (adGroupLayout != null) {
			// Rollover since the ad failed
			adGroupLayout.j.resetRollover();
			adGroupLayout.rollover();
		}
	}
		
	@Override
	public void onAdClicked() {
	}
	
	@Override
	public void onExitButtonClicked() {
	}
}
