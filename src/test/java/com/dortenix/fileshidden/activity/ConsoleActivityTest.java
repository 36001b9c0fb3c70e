/*
 * Checks the tab screen and its options menu. setUp builds a fresh ConsoleActivity; click selects
 * a menu item by id through the shadow and idles the main looper, so dialogs, toasts and started
 * intents exist before a test reads them. Settings are seeded and read in the
 * hide_files_preference file, and point balances are set on the AppConnect instance.
 */
package com.dortenix.fileshidden.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dortenix.fileshidden.Lists;
import com.dortenix.fileshidden.R;
import com.waps.AppConnect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsoleActivityTest {
	private ConsoleActivity activity;
	private SharedPreferences preference;

	@Before
	public void setUp() {
		preference = RuntimeEnvironment.getApplication().getSharedPreferences("hide_files_preference", 0);
		activity = Robolectric.buildActivity(ConsoleActivity.class).setup().get();
	}

	private void click(int item) {
		shadowOf(activity).clickMenuItem(item);
		Lists.idle();
	}

	private AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void launchShowsOpenAndSecretTabs() {
		ShadowTabHost tabs = shadowOf(activity.getTabHost());

		// Each tab is checked by tag for its label text, the resource its icon was made from and
		// the activity class its intent names.
		assertTab(tabs.getSpecByTag("open_file"), R.string.type_open, R.drawable.icon_tab_unlock, OpenFileListActivity.class);
		assertTab(tabs.getSpecByTag("secret_file"), R.string.type_secret, R.drawable.icon_tab_lock, SecretFileListActivity.class);
	}

	private void assertTab(TabHost.TabSpec spec, int label, int icon, Class<?> content) {
		assertEquals(activity.getString(label), shadowOf(spec).getIndicatorLabel());
		assertEquals(icon, shadowOf(shadowOf(spec).getIndicatorIcon()).getCreatedFromResId());
		assertEquals(content.getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void shareComposesAnSms() {
		// Item 205 shares by SMS: a VIEW intent with the SMS type and message_share in sms_body.
		click(205);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(activity.getString(R.string.message_share), sms.getStringExtra("sms_body"));
	}

	@Test
	public void aboutShowsTheAboutView() {
		click(201);
		assertEquals(110, (int) shadowOf(activity).getLastShownDialogId());
		assertEquals(activity.getString(R.string.about_app_name), shadowOf(dialog()).getTitle());
		TextView about = (TextView) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(0);
		assertEquals(activity.getString(R.string.about_copy_right_desc), about.getText().toString());
	}

	@Test
	public void changePasswordIsOfferedOnceSetAndStartsUpdate() {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// With no pre_password stored, item 208 is left out of the menu, so the menu is rebuilt
		// after storing one.
		assertNull(menu.findItem(208));

		preference.edit().putString("pre_password", "pw").commit();
		menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(208));
		click(208);
		Intent update = shadowOf(activity).getNextStartedActivity();
		// The intent goes by action, and the manifest resolves that action to UpdateActivity.
		assertEquals("com.dortenix.files_hidden.update", update.getAction());
		assertEquals(UpdateActivity.class.getName(),
				activity.getPackageManager().resolveActivity(update, 0).activityInfo.name);
	}

	@Test
	public void feedbackReachesTheFeedbackService() {
		click(202);
		// Feedback is seen as one MobclickAgent log line holding the word feedback.
		assertEquals(1, Lists.logged("MobclickAgent", "feedback"));
	}

	@Test
	public void removeAdsWithoutEnoughPointsOffersMore() {
		click(207);
		// With no points item 207 shows dialog 112 giving the balance as 0根; the positive button
		// opens the offers, seen in the AppConnect log, and ad_display stays y.
		assertEquals(112, (int) shadowOf(activity).getLastShownDialogId());
		String message = shadowOf(dialog()).getMessage().toString();
		assertTrue(message, message.contains(activity.getString(R.string.message_current_money_count) + "0根"));
		Lists.answer(DialogInterface.BUTTON_POSITIVE, false);
		assertEquals(1, Lists.logged("AppConnect", "offers"));
		assertEquals("y", preference.getString("ad_display", "y"));

		// 100 points still fall short, so the same dialog comes back, now giving 100根.
		AppConnect.getInstance(activity).awardPoints(100);
		click(207);
		message = shadowOf(dialog()).getMessage().toString();
		assertTrue(message, message.contains(activity.getString(R.string.message_current_money_count) + "100根"));
		AppConnect.getInstance(activity).awardPoints(-100); // the stand-in's balance outlives the test
	}

	@Test
	public void removeAdsSpendsTwoHundredPointsOnce() {
		// With 200 points one click spends them all: ad_display becomes n and the toast gives the
		// balance left, 0根.
		AppConnect.getInstance(activity).awardPoints(200);
		click(207);
		assertEquals("n", preference.getString("ad_display", "y"));
		assertEquals(activity.getString(R.string.message_spend_success) + "0根", ShadowToast.getTextOfLatestToast());

		// A second click, with ad_display already n, asks for a restart instead of spending again.
		click(207);
		assertEquals(activity.getString(R.string.message_need_restart), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedPointsCallShowsItsFailure() {
		// The failure callback is called directly; before any menu action it toasts
		// message_spend_failure, and after item 207 it toasts message_get_money_failure.
		activity.getUpdatePointsFailed("offline");
		Lists.idle();
		assertEquals(activity.getString(R.string.message_spend_failure), ShadowToast.getTextOfLatestToast());
		click(207);
		activity.getUpdatePointsFailed("offline");
		Lists.idle();
		assertEquals(activity.getString(R.string.message_get_money_failure), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitConfirmsThenCloses() {
		// Item 200 opens the exit dialog 100, and its positive button finishes the activity.
		click(200);
		assertEquals(100, (int) shadowOf(activity).getLastShownDialogId());
		Lists.answer(DialogInterface.BUTTON_POSITIVE, false);
		assertTrue(activity.isFinishing());
	}
}
