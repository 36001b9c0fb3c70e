/*
 * Adapts a Madhouse AdView to the rotating ad layout: handle registers the application id and
 * creates the view with this adapter as listener, and the callbacks decide the outcome. Events 1
 * and 3 post the view into the layout and schedule the next rotation, while event 4 and any status
 * other than 200 trigger an immediate rollover.
 */
package com.waps.ads.adapters;

import android.app.Activity;

import com.madhouse.android.ads.AdListener;
import com.madhouse.android.ads.AdManager;
import com.madhouse.android.ads.AdView;
import com.waps.ads.AdGroupLayout;
import com.waps.ads.AdGroupTargeting;
import com.waps.ads.b.b;
import com.waps.ads.b.c;
import com.waps.ads.f;

public class MadhouseAdapter extends com.waps.ads.a.a implements AdListener {

	 AdGroupLayout currentLayout;
	public MadhouseAdapter(AdGroupLayout adGroupLayout, c config) {
		super(adGroupLayout, config);
	}

	@Override
	public void handle() {
		//Fetch the parent layout view
		currentLayout = (AdGroupLayout) c.get();
		// Handle gives up silently if the layout or its activity is no longer available.
		if (currentLayout == null) {

			return;
		}
		b ration = currentLayout.d;
		Activity activity = (Activity)currentLayout.a_3.get();
		if (activity == null) {

			return;
		}
		AdManager.setApplicationId(activity, this.d.a);
		AdView myAdView = new AdView(activity, null, 0, d.e, ration.i, 0, AdGroupTargeting.getTestMode());
		myAdView.setListener(this);
	}

	@Override
	public void onAdEvent(AdView adView, int eventNumber) {
		switch (eventNumber) {
		case 1:
		case 3:
			AdGroupLayout adGroupLayout = (AdGroupLayout) c.get();
			if (adGroupLayout != null) {
				adGroupLayout.j.resetRollover();
				adGroupLayout.b.post(new f(adGroupLayout, adView));
				adGroupLayout.rotateThreadedDelayed();
				// Each handled event except the default case detaches this adapter from the view.
				adView.setListener(null);
			}

			break;
		case 2:
			// Event 2 only detaches the listener, with no display and no rollover.
			adView.setListener(null);
			break;
		case 4:
			adView.setListener(null);
			AdGroupLayout adGroupLayout2 = (AdGroupLayout) c.get();
			if (adGroupLayout2 != null) {
				adGroupLayout2.j.resetRollover();
				adGroupLayout2.rollover();
			}
			break;
		default:
		  // Nothing to do here
		}
	}

	@Override
	public void onAdStatus(int statusCode) {
		switch (statusCode) {
			case 200:
				// Nothing to do
				break;
			default:
				AdGroupLayout adGroupLayout = (AdGroupLayout) c.get();
				if (adGroupLayout != null) {
					adGroupLayout.j.resetRollover();
					adGroupLayout.rollover();
				}
		}		
	}

}
