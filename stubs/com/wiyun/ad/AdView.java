// Stand-in for the Wiyun ad view. With no ad server it serves a blank ad in the given colours:
// requestAd logs the key it asks with and tells the listener the ad loaded, after it has returned.
package com.wiyun.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener listener;
	private String resId;

	public interface AdListener {
		void onAdLoaded();

		void onAdLoadFailed();

		void onAdClicked();

		void onExitButtonClicked();
	}

	public AdView(Context context) {
		super(context);
	}

	public void setListener(AdListener adListener) {
		listener = adListener;
	}

	public void setResId(String id) {
		resId = id;
	}

	public void setTestMode(boolean testMode) {
	}

	public void setTransitionType(int type) {
	}

	public void setRefreshInterval(int seconds) {
	}

	public void requestAd() {
		Log.i("Wiyun", "ad requested for " + resId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}
}
