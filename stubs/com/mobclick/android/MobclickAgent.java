// Stand-in for the MobclickAgent analytics, auto-update and feedback SDK: each request is logged;
// nothing leaves the machine.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void update(Context context) {
		Log.i(TAG, "update check " + context.getClass().getSimpleName());
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		Log.i(TAG, "update only on wifi: " + onlyWifi);
	}

	public static void openFeedbackActivity(Context context) {
		Log.i(TAG, "feedback requested from " + context.getClass().getSimpleName());
	}
}
