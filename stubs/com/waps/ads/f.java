// Stand-in for the Waps ad SDK's task that shows an adapter's ad view in the layout.
package com.waps.ads;

import android.view.View;

public class f implements Runnable {
	private final AdGroupLayout layout;
	private final View view;

	public f(AdGroupLayout layout, View view) {
		this.layout = layout;
		this.view = view;
	}

	public void run() {
		layout.removeAllViews();
		layout.addView(view);
	}
}
