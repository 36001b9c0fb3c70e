/*
 * Drives the settings-change screen under Robolectric. It seeds a stored admin password, then
 * fills one field at a time and clicks confirm, checking after each click which field shows which
 * error and that the stored password is unchanged. Once every field passes, a confirmation dialog
 * lists the new password, question and answer, and only its positive answer writes all four
 * preferences and finishes the activity. The helpers read the activity and preference fields, so
 * the test sets both before the first assertError.
 */
package com.dortenix.fileshidden.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dortenix.fileshidden.Lists;
import com.dortenix.fileshidden.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
	private SharedPreferences preference;
	private UpdateActivity activity;

	private void set(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Clicks confirm and checks that the given field shows the given string resource as its error;
	 * the last check proves a rejected form writes nothing, since pre_password keeps its seeded
	 * "old".
	 */
	private void assertError(int field, int error) {
		activity.findViewById(R.id.btn_confirm).performClick();
		assertEquals(activity.getString(error), String.valueOf(((EditText) activity.findViewById(field)).getError()));
		assertEquals("old", preference.getString("pre_password", ""));
	}

	@Test
	public void checksEachFieldThenStoresTheNewSettingsAndCloses() {
		// Mode 0 is MODE_PRIVATE; the old password is stored before the activity is built, so it
		// is in place when the old-password field is checked.
		preference = RuntimeEnvironment.getApplication().getSharedPreferences("hide_files_preference", 0);
		preference.edit().putString("pre_password", "old").commit();
		activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		assertError(R.id.old_password_admin, R.string.error_input_null);
		set(R.id.old_password_admin, "wrong");
		// A non-empty but wrong old password gets no field error; it shows the dialog with id 114
		// instead.
		activity.findViewById(R.id.btn_confirm).performClick();
		assertEquals(114, (int) shadowOf(activity).getLastShownDialogId());

		set(R.id.old_password_admin, "old");
		assertError(R.id.password_admin, R.string.error_input_null);
		set(R.id.password_admin, "n");
		// One character is rejected as too short, while the three-character "new" below passes.
		assertError(R.id.password_admin, R.string.error_input_not_enough);
		set(R.id.password_admin, "new");
		assertError(R.id.re_password_admin, R.string.error_input_null);
		set(R.id.re_password_admin, "neu");
		// The repeat must equal the new password, so "neu" against "new" fails.
		assertError(R.id.re_password_admin, R.string.error_input_password);
		set(R.id.re_password_admin, "new");
		assertError(R.id.password_question, R.string.error_input_null);
		set(R.id.password_question, "pet");
		assertError(R.id.password_answer, R.string.error_input_null);
		set(R.id.password_answer, "cow");
		set(R.id.password_vistor, "vv");
		// A visitor password with no repeat is reported on the repeat field, not on the visitor
		// field itself.
		assertError(R.id.re_password_vistor, R.string.error_input_vistor_password);
		set(R.id.password_vistor, "");
		// With the visitor password cleared, every field passes; the dialog this opens is
		// dismissed unanswered and the answer is changed, so the later message holding "cat" shows
		// each click reads the fields afresh.
		activity.findViewById(R.id.btn_confirm).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		set(R.id.password_answer, "cat");

		activity.findViewById(R.id.btn_confirm).performClick();
		assertEquals(113, (int) shadowOf(activity).getLastShownDialogId());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = shadowOf(dialog).getMessage().toString();
		for (String value : new String[] { "new", "pet", "cat" }) {
			assertTrue(message, message.contains(value));
		}
		// Showing the dialog saves nothing and keeps the activity open; only the positive answer
		// below does both.
		assertFalse(activity.isFinishing());
		Lists.answer(DialogInterface.BUTTON_POSITIVE, false);
		assertEquals("new", preference.getString("pre_password", ""));
		// An empty visitor password is stored as "1".
		assertEquals("1", preference.getString("pre_vistor_password", ""));
		assertEquals("pet", preference.getString("pre_question", ""));
		assertEquals("cat", preference.getString("pre_answer", ""));
		assertTrue(activity.isFinishing());
	}
}
