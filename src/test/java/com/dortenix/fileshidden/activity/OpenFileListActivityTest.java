/*
 * Drives the open-files tab against real folders under /sdcard. setUp mounts the card with 1 << 20
 * free blocks and makes a fresh folder, and tearDown deletes it with its hidden copy under
 * /sdcard/.dortenix. start builds the activity and idles so the first listing is loaded; rows are
 * found and tapped by their shown names through Lists. Tests cover browsing, hiding ticked files,
 * the free-space refusal, the warnings' don't-remind ticks, the row menu and the ad banner.
 */
package com.dortenix.fileshidden.activity;

import static com.dortenix.fileshidden.Lists.answer;
import static com.dortenix.fileshidden.Lists.choose;
import static com.dortenix.fileshidden.Lists.menuItem;
import static com.dortenix.fileshidden.Lists.names;
import static com.dortenix.fileshidden.Lists.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.admogo.AdMogoLayout;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OpenFileListActivityTest {
	private File dir;

	@Before
	public void setUp() {
		SdCard.mount(1 << 20);
		dir = SdCard.folder();
	}

	@After
	public void tearDown() {
		SdCard.remove(dir);
	}

	private OpenFileListActivity start() {
		OpenFileListActivity activity = Robolectric.buildActivity(OpenFileListActivity.class).setup().get();
		Lists.idle();
		return activity;
	}

	private String path(OpenFileListActivity activity) {
		return ((TextView) activity.findViewById(R.id.root_path)).getText().toString();
	}

	/**
	 * Stores pre_hide_no_repeat so hiding goes ahead without the warning dialog.
	 */
	private void noRepeat() {
		RuntimeEnvironment.getApplication().getSharedPreferences("hide_files_preference", 0).edit()
				.putBoolean("pre_hide_no_repeat", true).commit();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void browsesFoldersFirstByNameWithoutDotEntriesAndGoesBack() throws Exception {
		new File(dir, "sub").mkdir();
		SdCard.write(new File(dir, "sub"), "inner.txt", "x");
		// .hidden is written to prove that dot names stay out of the list.
		for (String name : new String[] { "b.txt", "A.txt", "c.TXT", ".hidden" }) {
			SdCard.write(dir, name, name);
		}
		OpenFileListActivity activity = start();
		assertEquals("/sdcard", path(activity));
		assertTrue(names(activity).contains(dir.getName()));
		for (String name : names(activity)) {
			assertFalse(name, name.startsWith("."));
		}

		tap(activity, dir.getName());
		// Folders come first, then names without regard to case: A.txt, b.txt, c.TXT.
		assertEquals(Arrays.asList("sub", "A.txt", "b.txt", "c.TXT"), names(activity));
		assertEquals(dir.getPath(), path(activity));
		tap(activity, "sub");
		assertEquals(Arrays.asList("inner.txt"), names(activity));
		assertEquals(dir.getPath() + "/sub", path(activity));

		// List and adapter counts are compared before idling, while the reload may still be
		// pending.
		activity.onBackPressed();
		assertTrue(Lists.inStep(activity));
		Lists.idle();
		assertEquals(dir.getPath(), path(activity));
		// btn_back goes up like the back key; at /sdcard the back key asks to exit instead,
		// through dialog 100.
		activity.findViewById(R.id.btn_back).performClick();
		Lists.idle();
		assertEquals("/sdcard", path(activity));
		activity.onBackPressed();
		assertEquals(100, (int) shadowOf(activity).getLastShownDialogId());
	}

	@Test
	public void withoutCardShowsCheckSdAndNothing() {
		// With the card removed the tab toasts check_sd and shows no rows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		OpenFileListActivity activity = start();
		assertEquals(activity.getString(R.string.check_sd), toast());
		assertTrue(names(activity).isEmpty());
	}

	@Test
	public void hidesTickedFilesAfterTheWarning() throws Exception {
		// 262,144 bytes free: more than the 100,000 bytes ticked, less than those bytes read as KB
		SdCard.mount(64);
		// alpha is 5 × 10,000 = 50,000 bytes and beta 4 × 12,500 = 50,000, so the two ticked files
		// hold 100,000 bytes.
		String alpha = "alpha".repeat(10000), beta = "beta".repeat(12500);
		File a = SdCard.write(dir, "a.txt", alpha);
		File b = SdCard.write(dir, "b.jpg", beta);
		OpenFileListActivity activity = start();
		tap(activity, dir.getName());
		// Hide with nothing ticked shows dialog 103; with ticks it shows the warning 102.
		activity.findViewById(R.id.btn_hide).performClick();
		assertEquals(103, (int) shadowOf(activity).getLastShownDialogId());

		tap(activity, "a.txt");
		tap(activity, "b.jpg");
		activity.findViewById(R.id.btn_hide).performClick();
		assertEquals(102, (int) shadowOf(activity).getLastShownDialogId());
		answer(DialogInterface.BUTTON_POSITIVE, true);

		assertFalse(a.exists());
		assertFalse(b.exists());
		assertHidden("a", "txt", alpha);
		assertHidden("b", "jpg", beta);
		assertTrue(names(activity).isEmpty());
		assertEquals(activity.getString(R.string.hide_success), toast());
	}

	/**
	 * A hidden file is named after the original's base name, a dot, the encoded extension and 14
	 * digits, inside the folder's copy under /sdcard/.dortenix; its bytes must match the original
	 * text.
	 */
	private void assertHidden(String name, String extension, String text) throws Exception {
		String pattern = name + "\\." + new OpenFileService().encode(extension) + "\\d{14}";
		for (File file : SdCard.hidden(dir).listFiles()) {
			if (file.getName().matches(pattern)) {
				assertEquals(text, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
				return;
			}
		}
		throw new AssertionError(pattern + " not in " + Arrays.toString(SdCard.hidden(dir).list()));
	}

	@Test
	public void refusesToHideWithoutMoreFreeSpace() throws Exception {
		// 100,000 bytes are written, and the card is remounted with 16 blocks, 65,536 bytes, only
		// after the folder is open.
		File a = SdCard.write(dir, "a.txt", "alpha".repeat(20000));
		noRepeat();
		OpenFileListActivity activity = start();
		tap(activity, dir.getName());
		SdCard.mount(16);
		tap(activity, "a.txt");
		activity.findViewById(R.id.btn_hide).performClick();
		Lists.idle();
		// Hiding is refused with message_need_more_space: the file stays and no hidden folder is
		// made.
		assertEquals(activity.getString(R.string.message_need_more_space), toast());
		assertTrue(a.exists());
		assertFalse(SdCard.hidden(dir).exists());
	}

	@Test
	public void warningsGoOnWithoutTheTickAndEachStoresItsOwnTick() throws Exception {
		File a = SdCard.write(dir, "a.txt", "a"), b = SdCard.write(dir, "b.txt", "b");
		File c = SdCard.write(dir, "c.txt", "c"), d = SdCard.write(dir, "d.txt", "d");
		OpenFileListActivity activity = start();
		tap(activity, dir.getName());
		// Warnings answered without the tick still hide: the one from the hide button and the one
		// from menu item 302.
		tap(activity, "a.txt");
		activity.findViewById(R.id.btn_hide).performClick();
		answer(DialogInterface.BUTTON_POSITIVE, false);
		assertFalse(a.exists());
		choose(activity, "b.txt", 302);
		answer(DialogInterface.BUTTON_POSITIVE, false);
		assertFalse(b.exists());

		// dialog 102 again, after 101 was made: its own tick is stored
		tap(activity, "c.txt");
		activity.findViewById(R.id.btn_hide).performClick();
		answer(DialogInterface.BUTTON_POSITIVE, true);
		assertFalse(c.exists());
		// The tick on the button warning is stored as pre_hide_no_repeat, after which hiding d.txt
		// opens no dialog and goes ahead on idle.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("hide_files_preference", 0)
				.getBoolean("pre_hide_no_repeat", false));

		tap(activity, "d.txt");
		activity.findViewById(R.id.btn_hide).performClick();
		assertTrue(Lists.inStep(activity));
		Lists.idle();
		assertFalse(d.exists());
	}

	@Test
	public void itemMenuOpensHidesAndDeletes() throws Exception {
		File sub = new File(dir, "sub");
		sub.mkdir();
		SdCard.write(sub, "inner.txt", "x");
		File photo = SdCard.write(dir, "p.jpg", "jpeg");
		File note = SdCard.write(dir, "note.txt", "note");
		File gone = SdCard.write(dir, "gone.txt", "gone");
		OpenFileListActivity activity = start();
		tap(activity, dir.getName());

		// Item 300 on an image starts a VIEW intent with the file's URI and image/jpeg.
		choose(activity, "p.jpg", 300);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(photo), view.getData());
		assertEquals("image/jpeg", view.getType());
		// From here an intent that nothing resolves makes startActivity throw, so opening a .txt
		// file ends in the message_unkown_file toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		choose(activity, "note.txt", 300);
		assertEquals(activity.getString(R.string.message_unkown_file), toast());

		// Folders offer no hide entry; for a file, item 302 shows dialog 101, and after hiding,
		// one file sits in the hidden folder and its row is gone.
		assertNull(menuItem(activity, "sub", 302));
		choose(activity, "note.txt", 302);
		assertEquals(101, (int) shadowOf(activity).getLastShownDialogId());
		answer(DialogInterface.BUTTON_POSITIVE, true);
		assertFalse(note.exists());
		assertEquals(1, SdCard.hidden(dir).list().length);
		assertFalse(names(activity).contains("note.txt"));

		// Item 304 asks in dialog 111 before deleting, then toasts del_success.
		choose(activity, "gone.txt", 304);
		assertEquals(111, (int) shadowOf(activity).getLastShownDialogId());
		answer(DialogInterface.BUTTON_POSITIVE, false);
		assertFalse(gone.exists());
		assertEquals(activity.getString(R.string.del_success), toast());
		// Item 300 on a folder opens it; back and idle return, and deleting the folder removes its
		// contents too, leaving only p.jpg.
		choose(activity, "sub", 300);
		assertEquals(sub.getPath(), path(activity));
		activity.onBackPressed();
		Lists.idle();
		choose(activity, "sub", 304);
		answer(DialogInterface.BUTTON_POSITIVE, false);
		assertFalse(sub.exists());
		assertEquals(Arrays.asList("p.jpg"), names(activity));
	}

	@Test
	public void adBannerOnlyWhileAdDisplayIsY() {
		ViewGroup layout = start().findViewById(R.id.list_linear_layout);
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdMogoLayout);

		RuntimeEnvironment.getApplication().getSharedPreferences("hide_files_preference", 0).edit()
				.putString("ad_display", "n").commit();
		layout = start().findViewById(R.id.list_linear_layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			assertFalse(layout.getChildAt(i) instanceof AdMogoLayout);
		}
	}
}
