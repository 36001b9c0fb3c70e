// Stand-in for the Waps ad SDK's layout that hosts the network adapters' ad views. With no ad
// server here, rotation and rollover are only noted in the log.
package com.waps.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.waps.ads.b.b;

import java.lang.ref.WeakReference;

public class AdGroupLayout extends FrameLayout {
	static final String TAG = "AdGroupLayout";
	public b d;
	public WeakReference<Activity> a_3;
	public Rotation j = new Rotation();
	public Handler b = new Handler(Looper.getMainLooper());

	public AdGroupLayout(Activity activity, b ration) {
		super(activity);
		a_3 = new WeakReference<Activity>(activity);
		d = ration;
	}

	public void rotateThreadedDelayed() {
		Log.i(TAG, "rotation scheduled");
	}

	public void rollover() {
		Log.i(TAG, "rolled over");
	}

	public static class Rotation {
		public void resetRollover() {
			Log.i(TAG, "rollover reset");
		}
	}
}
