// Stand-in for the Madhouse ad SDK's settings: it logs the application id that ads are asked for.
package com.madhouse.android.ads;

import android.content.Context;
import android.util.Log;

public class AdManager {
	public static void setApplicationId(Context context, String applicationId) {
		Log.i("AdManager", "application id " + applicationId);
	}
}
