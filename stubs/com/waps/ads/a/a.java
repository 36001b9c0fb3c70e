// Stand-in for the Waps ad SDK's adapter base class, which the SDK gives its layout and ration.
package com.waps.ads.a;

import com.waps.ads.AdGroupLayout;

import java.lang.ref.WeakReference;

public abstract class a {
	protected final WeakReference<AdGroupLayout> c;
	protected final com.waps.ads.b.c d;

	public a(AdGroupLayout layout, com.waps.ads.b.c ration) {
		c = new WeakReference<AdGroupLayout>(layout);
		d = ration;
	}

	public abstract void handle();
}
