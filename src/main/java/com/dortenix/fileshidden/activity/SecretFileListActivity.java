/*
 * Guards a store of hidden files behind a password and lets the user browse, open, delete and
 * restore them. On first launch the setup form is shown; its values are confirmed in a dialog and
 * written to shared preferences. Later launches show a login screen, where the admin password
 * opens the file list and the visitor password opens it without loading any files. Browsing maps
 * between a real path under HIDDEN_ROOT and a shorter displayed path kept in rootPath, and
 * refreshFolder reloads fileModelList (the list the adapter shows) and clears the pending
 * selection. Restores run in AsyncTasks that poll the target's size on a side thread to drive a
 * progress bar, then reload the folder.
 */
package com.dortenix.fileshidden.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.admogo.AdMogoLayout;
import com.dortenix.fileshidden.R;
import com.dortenix.fileshidden.adapter.SecretFileAdapter;
import com.dortenix.fileshidden.common.Constants;
import com.dortenix.fileshidden.model.FileModel;
import com.dortenix.fileshidden.service.SecretFileService;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SecretFileListActivity extends ListActivity implements Constants {
	private TextView rootPath;
	private EditText passwordEdit;
	private EditText rePasswordEdit;
	private EditText vistorPasswordEdit;
	private EditText reVistorPasswordEdit;
	private EditText questionEdit;
	private EditText answerEdit;
	private ImageView enterBtn;
	private ImageView findBtn;
	private ImageView settingBtn;

	private Context ctx;
	private SharedPreferences preference;
	/**
	 * Saved admin password; an empty string means setup has never been done, which makes onCreate
	 * show the setup form.
	 */
	private String prefer_password;
	private String adDisplay;
	/**
	 * Values typed into the setup form, held in fields so the DIALOG_SETTING_ALERT dialog can show
	 * them and then save them.
	 */
	private String password;
	private String vistorPassword;
	private String question;
	private String answer;
	private List<FileModel> fileModelList;
	/**
	 * Files the user has ticked for restore; recreated empty on each entry to the list, and
	 * cleared by refreshFolder and after each restore.
	 */
	private List<File> preRecoverFileList;
	private SecretFileAdapter adapter;
	/**
	 * Entry picked through the context menu; the delete dialog and single-file restore act on it.
	 */
	private File singleFile;
	private ImageView backBtn;
	private ImageView recoverBtn;
	/**
	 * Size of what is about to be restored, compared with free space before a restore starts.
	 */
	private long totalSize;
	private SecretFileService service;
	/**
	 * Becomes true once the file list is shown; until then back only asks to exit.
	 */
	private boolean allowBack;
	/**
	 * Set true only around a confirmed restore call, so recoverFile and recoverFiles skip their
	 * warning dialog.
	 */
	private boolean warned;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		service = new SecretFileService();
		preference = ctx.getSharedPreferences(APP_PREFERENCE, MODE_PRIVATE);
		prefer_password = preference.getString(KEY_PASSWORD, "");
		adapter = new SecretFileAdapter(ctx, R.layout.file_list_items, new ArrayList<FileModel>());
		// An empty saved password means first run, so the setup form is shown; otherwise the login
		// screen is shown.
		if ("".equals(prefer_password)) {
			setContentView(R.layout.settings);
			passwordEdit = (EditText) findViewById(R.id.password_admin);
			rePasswordEdit = (EditText) findViewById(R.id.re_password_admin);
			vistorPasswordEdit = (EditText) findViewById(R.id.password_vistor);
			reVistorPasswordEdit = (EditText) findViewById(R.id.re_password_vistor);
			questionEdit = (EditText) findViewById(R.id.password_question);
			answerEdit = (EditText) findViewById(R.id.password_answer);

			settingBtn = (ImageView) findViewById(R.id.btn_setting);
			settingBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					password = passwordEdit.getText().toString();
					String rePassword = rePasswordEdit.getText().toString();
					vistorPassword = vistorPasswordEdit.getText().toString();
					String reVistorPassword = reVistorPasswordEdit.getText().toString();
					// A blank visitor field, in either box, falls back to VISITOR_PASSWORD, so
					// leaving both blank passes the match check below.
					if (vistorPassword == null || "".equals(vistorPassword)) {
						vistorPassword = VISITOR_PASSWORD;
					}
					if (reVistorPassword == null || "".equals(reVistorPassword)) {
						reVistorPassword = VISITOR_PASSWORD;
					}
					question = questionEdit.getText().toString();
					answer = answerEdit.getText().toString();
					// Checks run in a fixed order and stop at the first failure, marking only that
					// field: admin password present and at least two characters, repeat present
					// and equal, question present, answer present, visitor passwords equal.
					if (password != null && !"".equals(password)) {
						if (password.length() < 2) {
							passwordEdit.setError(getString(R.string.error_input_not_enough));
						} else {
							if (rePassword != null && !"".equals(rePassword)) {
								if (!password.equals(rePassword)) {
									rePasswordEdit.setError(getString(R.string.error_input_password));
								} else {
									if (question != null && !"".equals(question)) {
										if (answer != null && !"".equals(answer)) {
											if (!vistorPassword.equals(reVistorPassword)) {
												reVistorPasswordEdit.setError(getString(R.string.error_input_vistor_password));
											} else {
												// Dialogs are cached by id after first creation;
												// removing this one first forces onCreateDialog to
												// rebuild the summary with the values just typed.
												removeDialog(DIALOG_SETTING_ALERT);
												showDialog(DIALOG_SETTING_ALERT);
											}
										} else {
											answerEdit.setError(getString(R.string.error_input_null));
										}
									} else {
										questionEdit.setError(getString(R.string.error_input_null));
									}
								}
							} else {
								rePasswordEdit.setError(getString(R.string.error_input_null));
							}
						}
					} else {
						passwordEdit.setError(getString(R.string.error_input_null));
					}
				}
			});
		} else {
			setContentView(R.layout.entry);
			passwordEdit = (EditText) findViewById(R.id.input_password);
			enterBtn = (ImageView) findViewById(R.id.btn_enter);
			enterBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String password = passwordEdit.getText().toString();
					// The admin password is tried first, so if the two passwords were saved equal
					// the user enters as admin.
					String vistorPassword = preference.getString(KEY_VISTOR_PASSWORD, VISITOR_PASSWORD);
					if (prefer_password.equals(password)) {
						initSecretFilesList(true);
					} else if (vistorPassword.equals(password)) {
						initSecretFilesList(false);
					} else {
						showDialog(DIALOG_PASSWORD_ERROR);
					}
				}
			});

			findBtn = (ImageView) findViewById(R.id.btn_find);
			findBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Recovery needs a saved question; without one DIALOG_NOT_SETTING is shown,
					// and its button closes the activity.
					preference = ctx.getSharedPreferences(APP_PREFERENCE, MODE_PRIVATE);
					String question = preference.getString(KEY_QUESTION, "");
					if ("".equals(question)) {
						showDialog(DIALOG_NOT_SETTING);
					} else {
						Intent intent = new Intent(FIND_PASSWORD);
						startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The checkbox state picks the branch: a ticked row is unticked; an unticked row opens a
		// folder or ticks a file.
		CheckBox checked = (CheckBox) v.findViewById(R.id.item_checked);
		if (checked.isChecked()) {
			checked.setChecked(false);
			FileModel fileModel = (FileModel) l.getItemAtPosition(position);
			fileModel.setChecked(false);
			// The entry is removed by comparing paths, rebuilding the list without every file
			// whose path matches the tapped row.
			List<File> tempList = new ArrayList<File>();
			for (File f : preRecoverFileList) {
				if (!f.getPath().equals(fileModel.getPath())) {
					tempList.add(f);
				}
			}
			preRecoverFileList = tempList;
			return;
		} else {
			FileModel fileModel = (FileModel) l.getItemAtPosition(position);
			// A folder tap opens the folder instead of ticking it, and refreshFolder then clears
			// the selection.
			if (fileModel.isDirectory()) {
				if (rootPath.getVisibility() == View.GONE) {
					rootPath.setVisibility(View.VISIBLE);
				}
				String path = fileModel.getPath();
				refreshFolder(path);
			} else {
				checked.setChecked(true);
				fileModel.setChecked(true);
				preRecoverFileList.add(fileModel.getFile());
				return;
			}
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds each dialog the first time its id is shown; the activity reuses it afterwards, so
		// DIALOG_SETTING_ALERT is removed before each show to pick up fresh values.
		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		// The checkbox view is inflated on every call but attached only to the two restore
		// warnings.
		View v = inflater.inflate(R.layout.repeat_warn_check, null);
		final CheckBox noRepeat = (CheckBox) v.findViewById(R.id.no_repeat);
		switch (id) {
		case DIALOG_NO_CHOICE: {
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle(R.string.app_name);
			dialog.setMessage(R.string.message_no_choice);
			dialog.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			break;
		}
		case DIALOG_RECOVER_FILE: {
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle(R.string.app_name);
			dialog.setMessage(R.string.message_recover_file);
			dialog.setView(v);
			dialog.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Ticking the box stores KEY_RECOVER_NO_REPEAT whichever button is pressed, so
					// later restores skip this warning.
					if (noRepeat.isChecked()) {
						setNoRepeat();
					}
					// warned lets recoverFile pass its warning check this once; it can be reset
					// right after because recoverFile only starts a background task and returns.
					warned = true;
					recoverFile();
					warned = false;
				}
			});
			dialog.setNegativeButton(R.string.btn_suspend, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (noRepeat.isChecked()) {
						setNoRepeat();
					}
				}
			});
			break;
		}
		case DIALOG_RECOVER_FILES: {
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle(R.string.app_name);
			dialog.setMessage(R.string.message_recover_file);
			dialog.setView(v);
			dialog.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (noRepeat.isChecked()) {
						setNoRepeat();
					}
					warned = true;
					recoverFiles();
					warned = false;
				}
			});
			dialog.setNegativeButton(R.string.btn_suspend, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (noRepeat.isChecked()) {
						setNoRepeat();
					}
				}
			});
			break;
		}
		case DIALOG_CONFIRM_DELETE_FILE: {
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle(R.string.title_confirm_delete);
			dialog.setMessage(R.string.message_delete_file);
			dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					int resultCode = SUCCESS;
					// Deletes singleFile, which onContextItemSelected set, then reloads the
					// current folder whatever the outcome.
					if (!service.delFile(singleFile)) {
						resultCode = FAILURE;
					}
					// HIDDEN_ROOT without its last character, followed by the displayed path,
					// gives the real path of the folder shown: displayed /a/b becomes that prefix
					// plus /a/b.
					refreshFolder(HIDDEN_ROOT.substring(0, HIDDEN_ROOT.length() - 1) + rootPath.getText().toString());
					if (resultCode == SUCCESS) {
						Toast.makeText(ctx, R.string.del_success, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ctx, R.string.del_failure, Toast.LENGTH_SHORT).show();
					}
				}
			});
			dialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			break;
		}
		case DIALOG_NOT_SETTING: {
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle(R.string.title_no_setting);
			dialog.setMessage(R.string.message_no_setting);
			dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			break;
		}
		case DIALOG_UNKOWN_FILE: {
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle(R.string.title_unkown_file);
			dialog.setMessage(R.string.message_unkown_file);
			dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			break;
		}
		case DIALOG_PASSWORD_ERROR: {
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle(R.string.app_name);
			dialog.setMessage(R.string.message_password_error);
			dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			dialog.setNegativeButton(R.string.btn_forget_password, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(FIND_PASSWORD);
					startActivity(intent);
				}
			});
			break;
		}
		case DIALOG_EXIT_CONFIRM: {
			dialog.setIcon(R.drawable.icon);
			dialog.setTitle(R.string.app_name);
			dialog.setMessage(R.string.message_confirm_exit);
			dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			dialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			break;
		}
		case DIALOG_SETTING_ALERT: {
			String message = getString(R.string.message_setting_alert_template);
			// Fills the template's placeholders with the typed values so the user sees them before
			// saving.
			message = message.replace("{password}", password);
			message = message.replace("{question}", question);
			message = message.replace("{answer}", answer);
			message = message.replace("{visitor_password}", vistorPassword);
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle(R.string.app_name);
			dialog.setMessage(message);
			dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Values are trimmed on save, and commit writes them synchronously before the
					// list opens in admin mode.
					SharedPreferences.Editor editor = preference.edit();
					editor.putString(KEY_PASSWORD, password.trim());
					editor.putString(KEY_VISTOR_PASSWORD, vistorPassword.trim());
					editor.putString(KEY_QUESTION, question.trim());
					editor.putString(KEY_ANSWER, answer.trim());
					editor.commit();
					initSecretFilesList(true);
				}
			});
			break;
		}
		}

		return dialog.create();
	}

	/**
	 * 初始化加密的文件列表。参数为true时列出/sdcard下隐藏的文件，
	 * 否则（如访问者）只把路径显示为/sdcard
	 * @param isAdmin
	 */
	private void initSecretFilesList(boolean isAdmin) {
		setContentView(R.layout.file_list_layout);
		// From here on, back moves up through folders instead of asking to exit.
		allowBack = true;
		rootPath = (TextView) findViewById(R.id.root_path);
		fileModelList = new ArrayList<FileModel>();
		// Each entry into the list starts with an empty selection.
		preRecoverFileList = new ArrayList<File>();
		recoverBtn = (ImageView) findViewById(R.id.btn_hide);
		recoverBtn.setImageResource(R.drawable.btn_recover);
		recoverBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing ticked the user is told to choose first; otherwise recoverFiles may
				// first show its warning.
				if (preRecoverFileList != null && preRecoverFileList.size() > 0) {
					recoverFiles();
				} else {
					showDialog(DIALOG_NO_CHOICE);
				}
			}
		});
		backBtn = (ImageView) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		preference = ctx.getSharedPreferences(APP_PREFERENCE, MODE_PRIVATE);
		if (isAdmin) {
			String sdState = Environment.getExternalStorageState();
			// Listing needs storage mounted, and read-only counts as mounted; otherwise the path
			// bar is hidden and a toast asks the user to check the card.
			if (!Environment.MEDIA_MOUNTED.equals(sdState) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdState)) {
				rootPath.setVisibility(View.GONE);
				Toast.makeText(ctx, R.string.check_sd, Toast.LENGTH_LONG).show();
			} else {
				rootPath.setText(DISPLAY_ROOT);
				List<FileModel> list = service.getFiles(DISPLAY_HIDDEN_ROOT);
				fileModelList.clear();
				fileModelList.addAll(list);
				// The adapter is bound to fileModelList itself, so later code refreshes the view
				// by changing that list and calling notifyDataSetChanged.
				adapter = new SecretFileAdapter(ctx, R.layout.file_list_items, fileModelList);
				setListAdapter(adapter);
			}
		} else {
			// A visitor sees only the root path; no adapter is bound in this branch, so no hidden
			// files are listed.
			rootPath.setText(DISPLAY_ROOT);
		}
		registerForContextMenu(getListView());

		// Ads are added when KEY_AD_DISPLAY holds Y, which is also the default when the key is
		// absent.
		adDisplay = preference.getString(KEY_AD_DISPLAY, Y);
		if (Y.equals(adDisplay)) {
			AdMogoLayout adLayout = new AdMogoLayout(this, "YOUR_ADMOGO_APP_ID");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layout = (LinearLayout) findViewById(R.id.list_linear_layout);
			layout.addView(adLayout, params);
		}
	}

	private void setNoRepeat() {
		// Persists the choice to skip the restore warning; recoverFile and recoverFiles read it.
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean(KEY_RECOVER_NO_REPEAT, true);
		editor.commit();
	}

	/**
	 * Restores every ticked file off the UI thread, while a side thread samples the target's size
	 * to feed the progress bar.
	 */
	private class RecoverFilesTask extends AsyncTask<String, Double, Integer> {
		private ProgressDialog progress;
		private List<FileModel> list;
		private volatile boolean flag;
		private File targetFile;
		/**
		 * Target size before the restore, subtracted from each sample so the progress counts only
		 * newly written data.
		 */
		private double existSize;
		private long totalSize;

		private Thread checkThread = new Thread() {
			public void run() {
				// Samples every 1.2 seconds until onPostExecute clears flag; flag is volatile so
				// this thread sees that change.
				while (flag) {
					double currentSize = service.getSize(targetFile);
					currentSize = currentSize - existSize;
					Log.e(TAG, "currentSize:" + currentSize);
					publishProgress(currentSize);
					try {
						sleep(1200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};

		@Override
		protected Integer doInBackground(String... params) {
			// params[0] is the real path of the folder shown, listed again after the restore so
			// the list reflects it.
			targetFile = service.getTargetFile(preRecoverFileList);
			existSize = service.getSize(targetFile);
			totalSize = service.getSize(preRecoverFileList);
			Log.e(TAG, "totalSize:" + totalSize);
			Log.e(TAG, "existSize:" + existSize);
			// 只有较大的文件才显示进度
			if (totalSize > 20480L) {
				checkThread.start();
			}
			int result = service.recoverFiles(preRecoverFileList);
			list = service.getFiles(params[0]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			flag = true;
			progress = new ProgressDialog(ctx);
			progress.setTitle(R.string.title_recover_files);
			progress.setMessage(getString(R.string.message_recovering));
			progress.setMax(100);
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progress.show();
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Stops the sampling loop, then swaps in the listing fetched in the background and
			// clears the selection.
			flag = false;
			fileModelList.clear();
			fileModelList.addAll(list);
			preRecoverFileList.clear();
			adapter.notifyDataSetChanged();
			if (progress != null) {
				progress.dismiss();
			}
			if (result != SUCCESS) {
				Toast.makeText(ctx, R.string.recover_failure, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ctx, R.string.recover_success, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onProgressUpdate(Double... values) {
			// Turns the size written into a percentage of the total: 5,000,000 of 20,000,000 gives
			// 0.25 × 100 = 25.
			progress.setProgress((int) (values[0] / totalSize * 100));
		}

	}

	/**
	 * Same flow as RecoverFilesTask for the single context-menu file, except the total is measured
	 * in onPreExecute and samples are not offset by a prior size.
	 */
	private class RecoverFileTask extends AsyncTask<String, Double, Integer> {
		private ProgressDialog progress;
		private List<FileModel> list;
		private volatile boolean flag;
		private File targetFile;
		private long totalSize;

		private Thread checkThread = new Thread() {
			public void run() {
				while (flag) {
					double currentSize = service.getSize(targetFile);
					Log.e(TAG, "currentSize" + currentSize);
					publishProgress(currentSize);
					try {
						sleep(1200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};

		@Override
		protected Integer doInBackground(String... params) {
			targetFile = service.getTargetFile(singleFile);
			Log.e(TAG, "totalSize_s:" + totalSize);
			// 只有较大的文件才显示进度
			if (totalSize > 20480L) {
				checkThread.start();
			}
			int result = service.recoverFile(singleFile, targetFile);
			list = service.getFiles(params[0]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			// Measured on the UI thread before doInBackground reads it for the threshold check and
			// onProgressUpdate divides by it.
			totalSize = service.getSize(singleFile);
			flag = true;
			progress = new ProgressDialog(ctx);
			progress.setTitle(R.string.title_recover_files);
			progress.setMessage(getString(R.string.message_recovering));
			progress.setMax(100);
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progress.show();
		}

		@Override
		protected void onPostExecute(Integer result) {
			flag = false;
			fileModelList.clear();
			fileModelList.addAll(list);
			preRecoverFileList.clear();
			adapter.notifyDataSetChanged();
			if (progress != null) {
				progress.dismiss();
			}
			if (result != SUCCESS) {
				Toast.makeText(ctx, R.string.recover_failure, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ctx, R.string.recover_success, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onProgressUpdate(Double... values) {
			progress.setProgress((int) (values[0] / totalSize * 100));
		}

	}

	/**
	 * Lists a large folder off the UI thread behind a spinner; it receives the displayed path and
	 * adds the hidden prefix itself.
	 */
	private class RefreshFolderTask extends AsyncTask<String, Void, String> {
		private Dialog progress;
		private List<FileModel> list;

		@Override
		protected String doInBackground(String... params) {
			// params[0]是显示用的路径，需要加上隐藏目录前缀
			list = service.getFiles(HIDDEN_ROOT.substring(0, HIDDEN_ROOT.length() - 1) + params[0]);
			// Returns the displayed path so onPostExecute can put it in the path bar.
			return params[0];
		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(ctx, getString(R.string.title_get_files), getString(R.string.message_loading));
		}

		@Override
		protected void onPostExecute(String result) {
			fileModelList.clear();
			fileModelList.addAll(list);
			preRecoverFileList.clear();
			adapter.notifyDataSetChanged();
			if (progress != null) {
				progress.dismiss();
			}
			rootPath.setText(result);
		}

	}

	/**
	 * Shows the restore warning unless it was just confirmed or the user opted out; then checks
	 * that storage is mounted and has room before starting RecoverFilesTask.
	 */
	private void recoverFiles() {
		if (warned || preference.getBoolean(KEY_RECOVER_NO_REPEAT, false)) {
			String sdState = Environment.getExternalStorageState();
			if (!Environment.MEDIA_MOUNTED.equals(sdState) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdState)) {
				Toast.makeText(ctx, R.string.check_sd, Toast.LENGTH_LONG).show();
			} else {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				// Free bytes are blocks × (block size / 1024) × 1024: a 4096-byte block gives 4,
				// so 1000 free blocks give 4000 KB, or 4,096,000 bytes, against totalSize. Integer
				// division makes a block under 1024 bytes count as 0.
				int blockSize = stat.getBlockSize() / 1024;
				int availableBlocks = stat.getAvailableBlocks();
				long validSize = availableBlocks * blockSize;
				totalSize = service.getSize(preRecoverFileList);
				if (validSize * 1024 > totalSize) {
					RecoverFilesTask recoverFilesTask = new RecoverFilesTask();
					// The task gets the real path of the folder shown, rebuilt from the path bar,
					// and lists it again when done.
					recoverFilesTask.execute(HIDDEN_ROOT.substring(0, HIDDEN_ROOT.length() - 1) + rootPath.getText().toString());
				} else {
					Toast.makeText(ctx, R.string.message_need_more_space, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			showDialog(DIALOG_RECOVER_FILES);
		}
	}

	/**
	 * Same checks as recoverFiles but for singleFile, using the DIALOG_RECOVER_FILE warning and
	 * ending in RecoverFileTask.
	 */
	private void recoverFile() {
		if (warned || preference.getBoolean(KEY_RECOVER_NO_REPEAT, false)) {
			String sdState = Environment.getExternalStorageState();
			if (!Environment.MEDIA_MOUNTED.equals(sdState) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdState)) {
				Toast.makeText(ctx, R.string.check_sd, Toast.LENGTH_LONG).show();
			} else {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				int blockSize = stat.getBlockSize() / 1024;
				int availableBlocks = stat.getAvailableBlocks();
				long validSize = availableBlocks * blockSize;
				totalSize = service.getSize(singleFile);
				if (validSize * 1024 > totalSize) {
					RecoverFileTask recoverFileTask = new RecoverFileTask();
					recoverFileTask.execute(HIDDEN_ROOT.substring(0, HIDDEN_ROOT.length() - 1) + rootPath.getText().toString());
				} else {
					Toast.makeText(ctx, R.string.message_need_more_space, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			showDialog(DIALOG_RECOVER_FILE);
		}
	}

	/**
	 * Takes a real path, lists it, and updates the list and path bar; dropping the first
	 * HIDDEN_ROOT.length() - 1 characters gives the displayed path, the inverse of the prefix
	 * added elsewhere.
	 */
	private void refreshFolder(String path) {
		List<FileModel> list = service.getFiles(path);
		// 文件较多时在后台加载
		if (list.size() > 100) {
			RefreshFolderTask getFilesTask = new RefreshFolderTask();
			getFilesTask.execute(path.substring(HIDDEN_ROOT.length() - 1, path.length()));
		} else {
			fileModelList.clear();
			fileModelList.addAll(list);
			adapter.notifyDataSetChanged();
			preRecoverFileList.clear();
			rootPath.setText(path.substring(HIDDEN_ROOT.length() - 1, path.length()));
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The recover item is offered only for files; open and delete appear for every entry.
		int selected = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		FileModel file = (FileModel) getListView().getItemAtPosition(selected);
		menu.add(OP_GROUP, CTX_MENU_OPEN, FIRST, R.string.menu_open);
		if (!file.isDirectory()) {
			menu.add(OP_GROUP, CTX_MENU_RECOVER, SECOND, R.string.menu_recover);
		}
		menu.add(OP_GROUP, CTX_MENU_DELETE, THIRD, R.string.menu_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int selected = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		FileModel file = (FileModel) getListView().getItemAtPosition(selected);
		// singleFile is stored before the switch so the delete dialog and recoverFile, which run
		// later, act on the entry picked.
		singleFile = file.getFile();
		switch (item.getItemId()) {
		case CTX_MENU_OPEN:
			// Opening a folder here loads it inline like refreshFolder, but keeps the current
			// selection.
			if (file.isDirectory()) {
				String path = file.getPath();
				List<FileModel> list = service.getFiles(path);
				fileModelList.clear();
				fileModelList.addAll(list);
				adapter.notifyDataSetChanged();
				rootPath.setText(path.substring(HIDDEN_ROOT.length() - 1, path.length()));
			} else {
				// Tries the MIME type from the file's suffix, then any type, and shows
				// DIALOG_UNKOWN_FILE if no app accepts either.
				MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
				String suffix = service.getSuffix(file);
				String mimeType = mimeTypeMap.getMimeTypeFromExtension(suffix);
				Uri uri = Uri.fromFile(file.getFile());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(uri, mimeType);
				try {
					startActivity(intent);
				} catch (Exception e) {
					intent.setDataAndType(uri, "*/*");
					try {
						startActivity(intent);
					} catch (Exception e2) {
						showDialog(DIALOG_UNKOWN_FILE);
					}
				}
			}
			break;
		case CTX_MENU_RECOVER:
			recoverFile();
			break;
		case CTX_MENU_DELETE:
			showDialog(DIALOG_CONFIRM_DELETE_FILE);
			break;
		}

		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean result = false;
		// Long-pressing back asks to exit from any screen; other keys keep the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showDialog(DIALOG_EXIT_CONFIRM);
			result = true;
			break;
		default:
			result = super.onKeyLongPress(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		if (allowBack) {
			// Inside a subfolder, back opens the parent: displayed /a/b gives /a, which gets the
			// hidden prefix before reloading. At the root, or before the list is shown, back asks
			// to exit.
			if (!DISPLAY_ROOT.equals(rootPath.getText().toString())) {
				File path = new File(rootPath.getText().toString());
				String parentPath = HIDDEN_ROOT.substring(0, HIDDEN_ROOT.length() - 1) + path.getParent();
				refreshFolder(parentPath);
			} else {
				showDialog(DIALOG_EXIT_CONFIRM);
			}
		} else {
			showDialog(DIALOG_EXIT_CONFIRM);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// rootPath is set only once the list has been shown, so the login and setup screens skip
		// this; otherwise the current folder is read again on each return.
		if (rootPath != null)
			refreshFolder(HIDDEN_ROOT.substring(0, HIDDEN_ROOT.length() - 1) + rootPath.getText().toString());
		// Session tracking calls are paired between onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
