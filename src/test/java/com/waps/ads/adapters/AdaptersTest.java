/*
 * Checks two ad network adapters against an AdGroupLayout built in setUp on a real activity. Each
 * test calls handle(), then idle() so replies posted to the main looper arrive, then reads the ad
 * view placed as the layout's first child and counts log lines to see rotation and rollover
 * requests. Failure callbacks are called directly on the adapter.
 */
package com.waps.ads.adapters;

import static com.dortenix.fileshidden.Lists.idle;
import static com.dortenix.fileshidden.Lists.logged;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.waps.ads.AdGroupLayout;
import com.waps.ads.b.b;
import com.waps.ads.b.c;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does the Waps SDK's part: a layout for an activity with a ration and colours, an adapter, handle(). */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	private AdGroupLayout layout;
	private c ration;

	@Before
	public void setUp() {
		// Fields a, b and c give the ad's text colour and e, f and g its background as RGB parts,
		// as the Wiyun checks show; i is the refresh interval.
		b colours = new b();
		colours.a = 10;
		colours.b = 20;
		colours.c = 30;
		colours.e = 200;
		colours.f = 210;
		colours.g = 220;
		colours.i = 30;
		layout = new AdGroupLayout(Robolectric.setupActivity(Activity.class), colours);
		ration = new c();
		// The ration's a is the application id Madhouse registers and e the key Wiyun requests
		// with; the tests find each in the log.
		ration.a = "app-id";
		ration.e = "ad-key";
	}

	@Test
	public void wiyunShowsAnAdInTheLayoutColoursAndRollsOverOnFailure() {
		WiyunAdapter adapter = new WiyunAdapter(layout, ration);
		adapter.handle();
		// The ad view reports its load only through a post to the main looper, so that reply is
		// handled only after idle().
		idle();
		com.wiyun.ad.AdView view = (com.wiyun.ad.AdView) layout.getChildAt(0);
		assertEquals(Color.rgb(200, 210, 220), ((ColorDrawable) view.getBackground()).getColor());
		assertEquals(Color.rgb(10, 20, 30), view.getCurrentTextColor());
		assertEquals(1, logged("Wiyun", "ad-key"));
		assertEquals(1, logged("AdGroupLayout", "rotation scheduled"));

		// Calling the failure callback directly makes the adapter ask the layout to roll over.
		adapter.onAdLoadFailed();
		assertEquals(1, logged("AdGroupLayout", "rolled over"));
	}

	@Test
	public void madhouseShowsTheAdOnEventOneAndRollsOverOnFailure() {
		MadhouseAdapter adapter = new MadhouseAdapter(layout, ration);
		adapter.handle();
		// The application id is registered during handle() itself, before any posted work runs.
		assertEquals(1, logged("AdManager", "app-id"));
		idle();
		com.madhouse.android.ads.AdView view = (com.madhouse.android.ads.AdView) layout.getChildAt(0);
		assertEquals(1, logged("AdGroupLayout", "rotation scheduled"));

		// Event 4 counts as a failure; the count of 1 here also shows that status 200 and event 1,
		// delivered during idle(), rolled nothing over.
		adapter.onAdEvent(view, 4);
		assertEquals(1, logged("AdGroupLayout", "rolled over"));
		// Status 500 rolls over as well, bringing the count to 2.
		adapter.onAdStatus(500);
		assertEquals(2, logged("AdGroupLayout", "rolled over"));
	}
}
