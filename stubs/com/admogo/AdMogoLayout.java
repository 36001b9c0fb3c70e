// Stand-in for the AdMogo ad banner: a view made for an app id that shows no ad.
package com.admogo;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdMogoLayout extends LinearLayout {
	public AdMogoLayout(Activity activity, String appId) {
		super(activity);
	}
}
