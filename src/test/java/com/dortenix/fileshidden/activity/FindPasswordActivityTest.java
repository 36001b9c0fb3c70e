package com.dortenix.fileshidden.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortenix.fileshidden.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		RuntimeEnvironment.getApplication().getSharedPreferences("hide_files_preference", 0).edit()
				.putString("pre_password", "pw").putString("pre_vistor_password", "vv")
				.putString("pre_question", "pet").putString("pre_answer", "cat").commit();
		FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		assertEquals("pet", text(activity, R.id.password_question));

		for (String wrong : new String[] { "", "dog" }) {
			commit(activity, wrong);
			assertEquals(106, (int) shadowOf(activity).getLastShownDialogId());
			assertEquals(View.GONE, activity.findViewById(R.id.password_bar).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.visitor_password_bar).getVisibility());
		}

		commit(activity, "cat");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.password_bar).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.visitor_password_bar).getVisibility());
		assertEquals("pw", text(activity, R.id.password));
		assertEquals("vv", text(activity, R.id.visitor_password));
	}
}
