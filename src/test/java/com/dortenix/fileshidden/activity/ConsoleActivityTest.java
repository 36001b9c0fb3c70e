package com.dortenix.fileshidden.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import com.dortenix.fileshidden.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class ConsoleActivityTest {

	@Test
	public void launchShowsOpenAndSecretTabs() {
		ConsoleActivity activity = Robolectric.buildActivity(ConsoleActivity.class).setup().get();
		ShadowTabHost tabs = shadowOf(activity.getTabHost());

		assertTab(activity, tabs.getSpecByTag("open_file"), R.string.type_open, R.drawable.icon_tab_unlock, OpenFileListActivity.class);
		assertTab(activity, tabs.getSpecByTag("secret_file"), R.string.type_secret, R.drawable.icon_tab_lock, SecretFileListActivity.class);
	}

	private void assertTab(ConsoleActivity activity, TabHost.TabSpec spec, int label, int icon, Class<?> content) {
		assertEquals(activity.getString(label), shadowOf(spec).getIndicatorLabel());
		assertEquals(icon, shadowOf(shadowOf(spec).getIndicatorIcon()).getCreatedFromResId());
		assertEquals(content.getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
	}
}
