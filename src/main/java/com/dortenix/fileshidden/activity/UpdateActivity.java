/*
 * Lets the user replace the admin password, the visitor password and the recovery question and
 * answer kept in the app's private preferences. The confirm button runs the form through a chain
 * of checks and stops at the first failure with a field error or an alert dialog. Only when every
 * check passes does it show a summary dialog. onCreateDialog builds that dialog from the values
 * the click handler left in the fields, and its confirm button saves them and closes the screen.
 * The back button closes the screen without saving.
 */
package com.dortenix.fileshidden.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dortenix.fileshidden.R;
import com.dortenix.fileshidden.common.Constants;
import com.mobclick.android.MobclickAgent;

public class UpdateActivity extends Activity implements Constants {
	private Context ctx;
	private SharedPreferences preference;
	private EditText oldPasswordEdit;
	private EditText passwordEdit;
	private EditText rePasswordEdit;
	private EditText vistorPasswordEdit;
	private EditText reVistorPasswordEdit;
	private EditText questionEdit;
	private EditText answerEdit;
	private ImageView backBtn;
	private ImageView confirmBtn;
	/**
	 * Set by the confirm click and read later by onCreateDialog, so they carry the checked form
	 * values into the summary text and the saved preferences.
	 */
	String oldPassword;
	String password;
	String vistorPassword;
	String question;
	String answer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.ctx = this;
		// Same preference file that holds the stored credentials; KEY_PASSWORD is read from it
		// again on each confirm click.
		preference = ctx.getSharedPreferences(APP_PREFERENCE, Context.MODE_PRIVATE);
		setContentView(R.layout.update);

		oldPasswordEdit = (EditText) findViewById(R.id.old_password_admin);
		passwordEdit = (EditText) findViewById(R.id.password_admin);
		rePasswordEdit = (EditText) findViewById(R.id.re_password_admin);
		vistorPasswordEdit = (EditText) findViewById(R.id.password_vistor);
		reVistorPasswordEdit = (EditText) findViewById(R.id.re_password_vistor);
		questionEdit = (EditText) findViewById(R.id.password_question);
		answerEdit = (EditText) findViewById(R.id.password_answer);
		confirmBtn = (ImageView) findViewById(R.id.btn_confirm);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A missing stored password reads as the empty string, and the old-password field
				// must be non-empty, so in that case the comparison below cannot match.
				String oldPrePassword = preference.getString(KEY_PASSWORD, "");
				oldPassword = oldPasswordEdit.getText().toString();
				password = passwordEdit.getText().toString();
				String rePassword = rePasswordEdit.getText().toString();
				vistorPassword = vistorPasswordEdit.getText().toString();
				String reVistorPassword = reVistorPasswordEdit.getText().toString();
				// A blank visitor field is replaced by VISITOR_PASSWORD, so leaving both blank
				// passes the match check below, while filling only one compares it against
				// VISITOR_PASSWORD.
				if (null == vistorPassword || "".equals(vistorPassword)) {
					vistorPassword = VISITOR_PASSWORD;
				}
				if (null== reVistorPassword || "".equals(reVistorPassword)) {
					reVistorPassword = VISITOR_PASSWORD;
				}
				question = questionEdit.getText().toString();
				answer = answerEdit.getText().toString();
				// 检查旧密码
				if (null == oldPassword || "".equals(oldPassword)) {
					oldPasswordEdit
							.setError(getString(R.string.error_input_null));
				} else {
					// Exact comparison with the stored value, with no trimming; a mismatch shows
					// an alert dialog rather than a field error.
					if (!oldPrePassword.equals(oldPassword)) {
						showDialog(DIALOG_NOT_EQUALS);
					} else {
						if (null == password || "".equals(password)) {
							passwordEdit
									.setError(getString(R.string.error_input_null));
						} else {
							// Length counts every character as typed, spaces included: one
							// character is rejected, two or more pass.
							if (password.length() <2 ) {
								passwordEdit.setError(getString(R.string.error_input_not_enough));
							} else {
								if (null == rePassword || "".equals(rePassword)) {
									rePasswordEdit.setError(getString(R.string.error_input_null));
								} else {
									if (!password.equals(rePassword)) {
										rePasswordEdit
												.setError(getString(R.string.error_input_password));
									} else {
										if (null == question || "".equals(question)) {
											questionEdit
													.setError(getString(R.string.error_input_null));
										} else {
											if (null == answer || "".equals(answer)) {
												answerEdit.setError(getString(R.string.error_input_null));
											} else {
												// The visitor pair is checked last, only after the
												// admin password, question and answer are all
												// non-empty.
												if (!vistorPassword.equals(reVistorPassword)) {
													reVistorPasswordEdit.setError(getString(R.string.error_input_vistor_password));
												} else {
													// The Activity keeps a dialog once it is created for
													// an id, so removing it first forces onCreateDialog
													// to run again and build the summary from the values
													// just entered, not from an earlier click.
													removeDialog(DIALOG_UPDATE_ALERT);
													showDialog(DIALOG_UPDATE_ALERT);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		});
		backBtn = (ImageView) findViewById(R.id.btn_cancel);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Builds each managed dialog by id; DIALOG_UPDATE_ALERT needs the confirm click to have filled
	 * password, question, answer and vistorPassword first, since String.replace throws on a null
	 * replacement.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		switch (id) {
		case DIALOG_NOT_EQUALS:
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.error_input_not_equals);
			builder.setPositiveButton(R.string.btn_confirm,
					new DialogInterface.OnClickListener() {
						
						// Empty handler: the button only dismisses the alert and leaves the form
						// as typed for another try.
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_UPDATE_ALERT:
			// Each placeholder is replaced literally with the raw, untrimmed field value; a
			// placeholder that is absent from the template leaves it unchanged.
			String format = getString(R.string.message_setting_alert_template);
			format = format.replace("{password}", password);
			format = format.replace("{question}", question);
			format = format.replace("{answer}", answer);
			format = format.replace("{visitor_password}", vistorPassword);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.app_name);
			builder.setMessage(format);
			builder.setPositiveButton(R.string.btn_confirm,
					new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							// Values are trimmed only here, so a new password typed as "ab " is
							// saved as "ab"; commit writes synchronously before the screen
							// finishes.
							SharedPreferences.Editor editor = preference.edit();
							editor.putString(KEY_PASSWORD, password.trim());
							editor.putString(KEY_VISTOR_PASSWORD, vistorPassword.trim());
							editor.putString(KEY_QUESTION, question.trim());
							editor.putString(KEY_ANSWER, answer.trim());
							editor.commit();
							UpdateActivity.this.finish();
						}
					});
			dialog = builder.create();
			break;
		default:
			// Unknown ids get an empty alert dialog rather than null.
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		// Paired with the agent call in onResume, so each visible period of this screen is
		// reported as a start and an end.
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
