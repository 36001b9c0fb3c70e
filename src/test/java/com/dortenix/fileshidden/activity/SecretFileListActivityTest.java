/*
 * Drives the secret-files tab: first-use password setup, entry by main or visitor password, and
 * browsing, recovering and deleting hidden files. setUp mounts the card and makes a fresh folder,
 * and tearDown deletes it and its hidden copy; stored seeds passwords pw and vv with answer a, and
 * hide puts files away through OpenFileService. enter builds a new activity, types the password,
 * presses enter and idles so the listing is loaded.
 */
package com.dortenix.fileshidden.activity;

import static com.dortenix.fileshidden.Lists.answer;
import static com.dortenix.fileshidden.Lists.choose;
import static com.dortenix.fileshidden.Lists.names;
import static com.dortenix.fileshidden.Lists.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.dortenix.fileshidden.Lists;
import com.dortenix.fileshidden.R;
import com.dortenix.fileshidden.SdCard;
import com.dortenix.fileshidden.service.OpenFileService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SecretFileListActivityTest {
	private File dir;
	private SharedPreferences preference;

	@Before
	public void setUp() {
		SdCard.mount(1 << 20);
		dir = SdCard.folder();
		preference = RuntimeEnvironment.getApplication().getSharedPreferences("hide_files_preference", 0);
	}

	@After
	public void tearDown() {
		SdCard.remove(dir);
	}

	private SecretFileListActivity start() {
		return Robolectric.buildActivity(SecretFileListActivity.class).setup().get();
	}

	/**
	 * Seeds the four keys that the entry and recovery paths read; only the question is a
	 * parameter.
	 */
	private void stored(String question) {
		preference.edit().putString("pre_password", "pw").putString("pre_vistor_password", "vv")
				.putString("pre_question", question).putString("pre_answer", "a").commit();
	}

	/** Files hidden as the open tab hides them. */
	private void hide(File... files) {
		new OpenFileService().hideFiles(Arrays.asList(files));
	}

	private SecretFileListActivity enter(String password) {
		SecretFileListActivity activity = start();
		((EditText) activity.findViewById(R.id.input_password)).setText(password);
		activity.findViewById(R.id.btn_enter).performClick();
		Lists.idle();
		return activity;
	}

	private String path(SecretFileListActivity activity) {
		return ((TextView) activity.findViewById(R.id.root_path)).getText().toString();
	}

	private String text(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private void set(SecretFileListActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Each failed setting click must flag the given field with the given error and store no
	 * password yet.
	 */
	private void assertSettingError(SecretFileListActivity activity, int field, int error) {
		activity.findViewById(R.id.btn_setting).performClick();
		assertEquals(activity.getString(error), String.valueOf(((EditText) activity.findViewById(field)).getError()));
		assertEquals("", preference.getString("pre_password", ""));
	}

	@Test
	public void firstUseChecksEachFieldThenStoresTheSettings() {
		SecretFileListActivity activity = start();
		// Checks run in field order: admin password empty, then one character too short, then
		// confirmation empty or different, question empty, answer empty, and visitor confirmation
		// different.
		assertSettingError(activity, R.id.password_admin, R.string.error_input_null);
		set(activity, R.id.password_admin, "p");
		assertSettingError(activity, R.id.password_admin, R.string.error_input_not_enough);
		set(activity, R.id.password_admin, "pw");
		assertSettingError(activity, R.id.re_password_admin, R.string.error_input_null);
		set(activity, R.id.re_password_admin, "px");
		assertSettingError(activity, R.id.re_password_admin, R.string.error_input_password);
		set(activity, R.id.re_password_admin, "pw");
		assertSettingError(activity, R.id.password_question, R.string.error_input_null);
		set(activity, R.id.password_question, "pet");
		assertSettingError(activity, R.id.password_answer, R.string.error_input_null);
		set(activity, R.id.password_answer, "cat");
		set(activity, R.id.password_vistor, "vv");
		assertSettingError(activity, R.id.re_password_vistor, R.string.error_input_vistor_password);
		set(activity, R.id.re_password_vistor, "vv");

		// With every field valid, dialog 108 lists the chosen values; its positive button stores
		// all four and opens the card root.
		activity.findViewById(R.id.btn_setting).performClick();
		assertEquals(108, (int) shadowOf(activity).getLastShownDialogId());
		String message = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
		for (String value : new String[] { "pw", "pet", "cat", "vv" }) {
			assertTrue(message, message.contains(value));
		}
		answer(DialogInterface.BUTTON_POSITIVE, false);
		assertEquals("pw", preference.getString("pre_password", ""));
		assertEquals("vv", preference.getString("pre_vistor_password", ""));
		assertEquals("pet", preference.getString("pre_question", ""));
		assertEquals("cat", preference.getString("pre_answer", ""));
		assertEquals("/sdcard", path(activity));
	}

	@Test
	public void entryTellsPasswordVisitorAndWrongApart() throws Exception {
		stored("q");
		hide(SdCard.write(dir, "a.txt", "alpha"));
		// pw lists the test folder, vv shows an empty list at /sdcard, and a wrong password opens
		// dialog 106.
		assertTrue(names(enter("pw")).contains(dir.getName()));

		SecretFileListActivity visitor = enter("vv");
		assertTrue(names(visitor).isEmpty());
		assertEquals("/sdcard", path(visitor));

		SecretFileListActivity wrong = enter("zz");
		assertEquals(106, (int) shadowOf(wrong).getLastShownDialogId());
		// The negative button of 106 starts the find_password action, as btn_find does while a
		// question is stored; without one, btn_find shows dialog 107.
		answer(DialogInterface.BUTTON_NEGATIVE, false);
		assertEquals("com.dortenix.files_hidden.find_password", shadowOf(wrong).getNextStartedActivity().getAction());

		wrong.findViewById(R.id.btn_find).performClick();
		assertEquals("com.dortenix.files_hidden.find_password", shadowOf(wrong).getNextStartedActivity().getAction());
		preference.edit().remove("pre_question").commit();
		wrong.findViewById(R.id.btn_find).performClick();
		assertEquals(107, (int) shadowOf(wrong).getLastShownDialogId());
	}

	@Test
	public void browsesHiddenFilesUnderTheirOriginalNames() throws Exception {
		stored("q");
		File sub = new File(dir, "sub");
		sub.mkdir();
		// Only c.txt is hidden inside sub, yet sub is listed first, and the hidden files show
		// their original names.
		hide(SdCard.write(dir, "a.txt", "alpha"), SdCard.write(dir, "B.jpg", "beta"));
		hide(SdCard.write(sub, "c.txt", "gamma"));
		SecretFileListActivity activity = enter("pw");

		tap(activity, dir.getName());
		assertEquals(Arrays.asList("sub", "a.txt", "B.jpg"), names(activity));
		assertEquals(dir.getPath(), path(activity));
		tap(activity, "sub");
		assertEquals(Arrays.asList("c.txt"), names(activity));
		// Back climbs one folder at a time without idling, and at /sdcard it opens exit dialog
		// 100.
		activity.onBackPressed();
		assertEquals(dir.getPath(), path(activity));
		activity.onBackPressed();
		assertEquals("/sdcard", path(activity));
		activity.onBackPressed();
		assertEquals(100, (int) shadowOf(activity).getLastShownDialogId());
	}

	@Test
	public void recoversTickedFilesAfterTheWarning() throws Exception {
		stored("q");
		String alpha = "alpha".repeat(10000), beta = "beta".repeat(12500);
		File a = SdCard.write(dir, "a.txt", alpha);
		File b = SdCard.write(dir, "b.jpg", beta);
		// Files are hidden before the remount to 64 blocks, 262,144 bytes, so hiding itself runs
		// with the full card.
		hide(a, b);
		// 262,144 bytes free: more than the 100,000 bytes ticked, less than those bytes read as KB
		SdCard.mount(64);
		SecretFileListActivity activity = enter("pw");
		tap(activity, dir.getName());
		// Recover with nothing ticked shows 103; with both ticked it shows the warning 105.
		activity.findViewById(R.id.btn_hide).performClick();
		assertEquals(103, (int) shadowOf(activity).getLastShownDialogId());

		tap(activity, "a.txt");
		tap(activity, "b.jpg");
		activity.findViewById(R.id.btn_hide).performClick();
		assertEquals(105, (int) shadowOf(activity).getLastShownDialogId());
		answer(DialogInterface.BUTTON_POSITIVE, true);

		// After recovery both originals hold their text again, the hidden folder is empty, the
		// list is empty and recover_success is toasted.
		assertEquals(alpha, text(a));
		assertEquals(beta, text(b));
		assertEquals(0, SdCard.hidden(dir).list().length);
		assertTrue(names(activity).isEmpty());
		assertEquals(activity.getString(R.string.recover_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void warningsGoOnWithoutTheTickAndEachStoresItsOwnTick() throws Exception {
		stored("q");
		File a = SdCard.write(dir, "a.txt", "a"), b = SdCard.write(dir, "b.txt", "b");
		File c = SdCard.write(dir, "c.txt", "c"), d = SdCard.write(dir, "d.txt", "d");
		hide(a, b, c, d);
		SecretFileListActivity activity = enter("pw");
		tap(activity, dir.getName());
		// Warnings answered without the tick still recover: the one from the button and the one
		// from menu item 303.
		tap(activity, "a.txt");
		activity.findViewById(R.id.btn_hide).performClick();
		answer(DialogInterface.BUTTON_POSITIVE, false);
		assertTrue(a.exists());
		choose(activity, "b.txt", 303);
		answer(DialogInterface.BUTTON_POSITIVE, false);
		assertTrue(b.exists());

		// dialog 105 again, after 104 was made: its own tick is stored
		tap(activity, "c.txt");
		activity.findViewById(R.id.btn_hide).performClick();
		answer(DialogInterface.BUTTON_POSITIVE, true);
		assertTrue(c.exists());
		// The tick on the button warning is stored as pre_recover_no_repeat; recovering d.txt then
		// opens no dialog and goes ahead on idle.
		assertTrue(preference.getBoolean("pre_recover_no_repeat", false));

		tap(activity, "d.txt");
		activity.findViewById(R.id.btn_hide).performClick();
		assertTrue(Lists.inStep(activity));
		Lists.idle();
		assertTrue(d.exists());
	}

	@Test
	public void itemMenuOpensRecoversAndDeletes() throws Exception {
		stored("q");
		File photo = SdCard.write(dir, "p.jpg", "jpeg");
		File note = SdCard.write(dir, "note.txt", "note");
		hide(photo, note, SdCard.write(dir, "gone.txt", "gone"));
		SecretFileListActivity activity = enter("pw");
		tap(activity, dir.getName());

		// Item 300 on a hidden image starts a VIEW intent typed image/jpeg; its URI is not checked
		// here.
		choose(activity, "p.jpg", 300);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/jpeg", view.getType());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With unresolvable intents failing, opening note.txt shows dialog 109 here rather than a
		// toast.
		choose(activity, "note.txt", 300);
		assertEquals(109, (int) shadowOf(activity).getLastShownDialogId());

		// Item 303 asks in dialog 104, and recovery puts note's text back in place.
		choose(activity, "note.txt", 303);
		assertEquals(104, (int) shadowOf(activity).getLastShownDialogId());
		answer(DialogInterface.BUTTON_POSITIVE, true);
		assertEquals("note", text(note));

		// Item 304 deletes the hidden gone.txt after dialog 111: the list keeps only p.jpg, the
		// hidden folder holds one file and gone.txt is not restored.
		choose(activity, "gone.txt", 304);
		assertEquals(111, (int) shadowOf(activity).getLastShownDialogId());
		answer(DialogInterface.BUTTON_POSITIVE, false);
		assertEquals(activity.getString(R.string.del_success), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("p.jpg"), names(activity));
		assertEquals(1, SdCard.hidden(dir).list().length);
		assertFalse(new File(dir, "gone.txt").exists());
	}
}
