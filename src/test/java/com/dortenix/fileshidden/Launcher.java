/*
 * Starts the app as a home screen would: the package's launch intent names the main activity,
 * which is built as a TabActivity with the card mounted. Each tab's label is printed, then the
 * first tab's content activity is built on its own from the tab's intent, the main looper is
 * idled, and its path text and list rows are printed.
 */
package com.dortenix.fileshidden;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dortenix.fileshidden.model.FileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does what a phone's launcher does. It resolves the manifest's MAIN/LAUNCHER activity,
 * starts it with the SD card mounted, and prints the tabs and the first tab's screen.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		// 1 << 20 blocks of 4 KB is 4,294,967,296 bytes free.
		SdCard.mount(1 << 20);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		TabHost tabHost = ((TabActivity) Robolectric.buildActivity(main, launch).setup().get()).getTabHost();

		System.out.println("== " + main.getSimpleName());
		// Tabs are counted by raising the index until the host reports no current tag.
		for (int i = 0; ; i++) {
			tabHost.setCurrentTab(i);
			if (tabHost.getCurrentTabTag() == null) {
				break;
			}
			System.out.println("tab: " + shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getIndicatorLabel());
		}

		tabHost.setCurrentTab(0);
		Intent tab = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		Class<? extends Activity> first = Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(first, tab).setup().get();
		// Idling runs the work the activity posted, so the list is filled before it is read.
		Lists.idle();
		System.out.println("== " + first.getSimpleName());
		System.out.println("path: " + ((TextView) screen.findViewById(R.id.root_path)).getText());
		ListView list = screen.findViewById(android.R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			FileModel file = (FileModel) list.getItemAtPosition(i);
			System.out.println((file.isDirectory() ? "[dir]  " : "[file] ") + file.getName());
		}
	}
}
