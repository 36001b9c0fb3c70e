// Stand-in for the Madhouse ad view. With no ad server it serves a blank ad: a listener it is given
// hears status 200 and then event 1 (ad shown), after the call has returned.
package com.madhouse.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs, int defStyle, String positionId,
			int refreshInterval, int animation, boolean testMode) {
		super(context, attrs, defStyle);
	}

	public void setListener(AdListener adListener) {
		listener = adListener;
		if (adListener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdStatus(200);
				}
				if (listener != null) {
					listener.onAdEvent(AdView.this, 1);
				}
			}
		});
	}
}
