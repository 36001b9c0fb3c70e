/*
 * Checks the password recovery screen: it shows the stored question, and the stored answer reveals
 * both stored passwords. commit types into the answer field and clicks the commit button; a second
 * test holds back to reach the exit dialog.
 */
package com.dortenix.fileshidden.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortenix.fileshidden.Lists;
import com.dortenix.fileshidden.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

	private String text(FindPasswordActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void commit(FindPasswordActivity activity, String answer) {
		((EditText) activity.findViewById(R.id.password_answer)).setText(answer);
		activity.findViewById(R.id.btn_commit).performClick();
	}

	@Test
	public void theRightAnswerShowsBothPasswordsAndAWrongOneAnError() {
		// Seeds the main password, visitor password, question and answer before the activity is
		// built, since the question is read right after setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("hide_files_preference", 0).edit()
				.putString("pre_password", "pw").putString("pre_vistor_password", "vv")
				.putString("pre_question", "pet").putString("pre_answer", "cat").commit();
		FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		assertEquals("pet", text(activity, R.id.password_question));

		// An empty answer and a wrong one both open dialog 106 and leave both password bars GONE.
		for (String wrong : new String[] { "", "dog" }) {
			commit(activity, wrong);
			assertEquals(106, (int) shadowOf(activity).getLastShownDialogId());
			assertEquals(View.GONE, activity.findViewById(R.id.password_bar).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.visitor_password_bar).getVisibility());
		}

		// The right answer makes both bars VISIBLE and fills them with pw and vv.
		commit(activity, "cat");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.password_bar).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.visitor_password_bar).getVisibility());
		assertEquals("pw", text(activity, R.id.password));
		assertEquals("vv", text(activity, R.id.visitor_password));
	}

	@Test
	public void longPressOfBackAsksToExitAndConfirmClosesTheScreen() {
		FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		// A plain down event comes first, then one with repeat count 1 and FLAG_LONG_PRESS, as a
		// held key produces; the long press asks to exit through dialog 100.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1, 0, 0, 0,
				KeyEvent.FLAG_LONG_PRESS));
		assertEquals(100, (int) shadowOf(activity).getLastShownDialogId());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.message_confirm_exit), shadowOf(dialog).getMessage().toString());
		// The confirm button is clicked directly and the looper idled before isFinishing is
		// checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Lists.idle();
		assertTrue(activity.isFinishing());
	}
}
