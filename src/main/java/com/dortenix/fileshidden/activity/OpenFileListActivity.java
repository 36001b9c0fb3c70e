/*
 * Browses external storage one folder at a time in a checkable list, and hides files the user
 * checks or picks from a per-entry menu that can also open or delete. The rootPath label holds the
 * current folder; refresh, back navigation, delete and hide all read it to know which folder to
 * reload. PositionStack gets the first visible row pushed when a folder is entered, and back
 * navigation pops it. Hiding goes through a warning dialog unless a no-repeat preference is
 * stored, then a free-space check, then an AsyncTask that hides in the background and polls the
 * target size for progress. Every reload replaces the contents of the shared fileModelList in
 * place and notifies the adapter.
 */
package com.dortenix.fileshidden.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.admogo.AdMogoLayout;
import com.dortenix.fileshidden.R;
import com.dortenix.fileshidden.adapter.FileAdapter;
import com.dortenix.fileshidden.common.Constants;
import com.dortenix.fileshidden.common.PositionStack;
import com.dortenix.fileshidden.model.FileModel;
import com.dortenix.fileshidden.service.OpenFileService;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OpenFileListActivity extends ListActivity implements Constants {

	private ListView listView ;
	private TextView rootPath ;
	private ImageView hideBtn ;
	private ImageView backBtn ;
	/**
	 * The adapter is built over this exact list, so its contents are swapped in place and never
	 * reassigned.
	 */
	private List<FileModel> fileModelList ;
	/**
	 * Files checked for hiding in the current listing. A row tap adds or removes a file, and every
	 * listing reload clears the list, so a selection never outlives the folder it was made in.
	 */
	private List<File> preHiddenFileList ;
	private OpenFileService service ;
	private Context ctx ;
	private SharedPreferences preference ;
	/**
	 * File chosen by the last context-menu action; the hide task and the delete confirmation act
	 * on it.
	 */
	private File singleFile ;
	/**
	 * Byte size of the selection, set during the free-space check in hideFile or hideFiles.
	 */
	private long totalSize ;
	private FileAdapter adapter ;
	private String adDisplay ;
	/**
	 * True only while a warning dialog's continue button runs hideFile or hideFiles, so the call
	 * skips the warning it came from.
	 */
	private boolean warned ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_list_layout);
		MobclickAgent.update(this);
		MobclickAgent.setUpdateOnlyWifi(false);
		ctx = this ;
		rootPath = (TextView) findViewById(R.id.root_path);
		service = new OpenFileService();
		fileModelList = new ArrayList<FileModel>();
		preHiddenFileList = new ArrayList<File>();
		listView = getListView();

		hideBtn = (ImageView) findViewById(R.id.btn_hide);
		hideBtn.setImageResource(R.drawable.btn_hide);
		hideBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty selection shows a notice instead of starting the hide flow.
				if(preHiddenFileList != null && preHiddenFileList.size() > 0) {
					hideFiles();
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

		rootPath.setText(DISPLAY_ROOT) ;
		List<FileModel> list = null ;
		String sdState = Environment.getExternalStorageState();
		// Without mounted storage, the adapter wraps the still-empty list and only a toast is
		// shown.
		if (!android.os.Environment.MEDIA_MOUNTED.equals(sdState) && !android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdState)) {
			rootPath.setVisibility(android.view.View.GONE);
			adapter = new FileAdapter(ctx, R.layout.file_list_items, fileModelList);
			Toast.makeText(ctx, R.string.check_sd, Toast.LENGTH_LONG).show();
		} else {
			// A null path asks the service for its starting listing; onResume then reloads
			// whatever folder the label shows.
			list = service.getFiles(null); ;
			fileModelList.clear();
			fileModelList.addAll(list) ;
			adapter = new FileAdapter(ctx, R.layout.file_list_items, fileModelList);
			setListAdapter(adapter);
		}
		registerForContextMenu(listView);

		// The ad layout is added only when the stored flag equals Y, which is also the default
		// when nothing is stored.
		adDisplay = preference.getString(KEY_AD_DISPLAY, Y);
		if(Y.equals(adDisplay)) {
			AdMogoLayout adLayout = new AdMogoLayout(this, "YOUR_ADMOGO_APP_ID");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout lay = (LinearLayout) findViewById(R.id.list_linear_layout);
			lay.addView(adLayout, params) ;
		}

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The row's checkbox state decides the action: a checked row is unchecked, an unchecked
		// folder is entered, and an unchecked file is checked.
		CheckBox checked = (CheckBox) v.findViewById(R.id.item_checked);
		if(checked.isChecked()){
			checked.setChecked(false);
			FileModel fileModel = (FileModel) l.getItemAtPosition(position) ;
			fileModel.setChecked(false);
			// Rebuilds the selection without every entry whose path matches the row, so any
			// duplicates are dropped too.
			List<File> tempList = new ArrayList<File>() ;
			for (File f : preHiddenFileList) {
				if(! f.getPath().equals(fileModel.getPath())) {
					tempList.add(f);
				}
			}
			preHiddenFileList = tempList ;
		} else {
			FileModel fileModel = (FileModel) l.getItemAtPosition(position) ;
			if(fileModel.isDirectory()){
				String path = fileModel.getPath();
				//Record position top visible item
				PositionStack.push(listView.getFirstVisiblePosition());
				refreshFolder(path) ;
			} else {
				// Folders are never added to the selection; only files reach this branch.
				checked.setChecked(true);
				fileModel.setChecked(true);
				preHiddenFileList.add(fileModel.getFile());
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog creates a dialog once per id and reuses it, so the inflated view and its
		// checkbox persist across later shows.
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(ctx);
		View v = LayoutInflater.from(ctx).inflate(R.layout.repeat_warn_check, null);
		// Each dialog's listeners read the checkbox of its own view.
		final CheckBox noRepeat = (CheckBox) v.findViewById(R.id.no_repeat);

		switch (id) {
		case DIALOG_EXIT_CONFIRM:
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
		case DIALOG_HIDE_FILE:
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle(R.string.app_name);
			dialog.setMessage(R.string.message_hide_file);
			dialog.setView(v);
			dialog.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(noRepeat.isChecked()){
						setNoRepeat() ;
					}
					// warned is cleared right after the call, because hideFile only starts an
					// async task and does not wait for it.
					warned = true ;
					hideFile();
					warned = false ;
				}
			});
			dialog.setNegativeButton(R.string.btn_suspend, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(noRepeat.isChecked()){
						setNoRepeat() ;
					}
				}
			});
			break; 
		case DIALOG_HIDE_FILES:
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle(R.string.app_name);
			dialog.setMessage(R.string.message_hide_file);
			dialog.setView(v);
			dialog.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(noRepeat.isChecked()){
						setNoRepeat() ;
					}
					warned = true ;
					hideFiles();
					warned = false ;
				}
			});
			dialog.setNegativeButton(R.string.btn_suspend, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(noRepeat.isChecked()){
						setNoRepeat() ;
					}
				}
			});
			break;
		case DIALOG_NO_CHOICE:
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle(R.string.app_name);
			dialog.setMessage(R.string.message_no_choice);
			dialog.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			break;
		case DIALOG_CONFIRM_DELETE_FILE:
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle(R.string.title_confirm_delete);
			dialog.setMessage(R.string.message_delete_file);
			dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The deletion runs on the UI thread; afterwards the current folder is
					// reloaded whether or not it succeeded.
					int resultCode = SUCCESS ;
					boolean del = service.delFile(singleFile) ;
					if(!del){
						resultCode = FAILURE ;
					}
					refreshFolder(rootPath.getText().toString());
					if(resultCode == SUCCESS){
						Toast.makeText(ctx, R.string.del_success, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ctx, R.string.del_failure, Toast.LENGTH_SHORT).show();
					}
				}
			});
			dialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					;
				}
			});
			break;
		default:
			break;
		}
		return dialog.create();
	}

	/**
	 * Stores the no-repeat flag, so later hides skip the warning dialogs.
	 */
	private void setNoRepeat(){
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean(KEY_HIDE_NO_REPEAT, true);
		editor.commit();
	}

	private void hideFiles(){
		// Hiding starts once the no-repeat flag is stored, or from the warning's continue button;
		// otherwise the warning dialog is shown.
		if(warned || preference.getBoolean(KEY_HIDE_NO_REPEAT, false)){
			String sdState = Environment.getExternalStorageState();
			if(!android.os.Environment.MEDIA_MOUNTED.equals(sdState) && !android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdState)){
				Toast.makeText(ctx, R.string.check_sd, Toast.LENGTH_LONG).show();
			} else {
				File path = Environment.getExternalStorageDirectory() ;
				StatFs stat = new StatFs(path.getPath()) ;
				// Integer division gives kilobytes per block, so a 4096-byte block counts as 4.
				// With 1000 free blocks, validSize is 4000 and the check below compares 4,096,000
				// bytes.
				int blockSize = stat.getBlockSize() / 1024 ;
				int availableBlocks = stat.getAvailableBlocks() ;
				long validSize = availableBlocks * blockSize ;
				// The outer totalSize field is set here for the check; HideFilesTask keeps a
				// separate field of its own.
				totalSize = service.getSize(preHiddenFileList) ;
				// Free space, back in bytes, must be strictly larger than the size of the selection
				// (bytes too), so an exact match is refused.
				if(validSize * 1024 > totalSize) {
					HideFilesTask hideFilesTask = new HideFilesTask();
					hideFilesTask.execute(new String[]{rootPath.getText().toString()});
				} else {
					Toast.makeText(ctx, R.string.message_need_more_space, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			showDialog(DIALOG_HIDE_FILES);
		}
	}

	private void hideFile(){
		// Same flow as hideFiles, measuring singleFile instead of the checked list.
		if(warned || preference.getBoolean(KEY_HIDE_NO_REPEAT, false)){
			String sdState = Environment.getExternalStorageState();
			if(!android.os.Environment.MEDIA_MOUNTED.equals(sdState) && !android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdState)){
				Toast.makeText(ctx, R.string.check_sd, Toast.LENGTH_LONG).show();
			} else {
				File path = Environment.getExternalStorageDirectory() ;
				StatFs stat = new StatFs(path.getPath()) ;
				int blockSize = stat.getBlockSize() / 1024 ;
				int availableBlocks = stat.getAvailableBlocks() ;
				long validSize = availableBlocks * blockSize ;
				// Free space must be strictly larger than the file, so an exact match is refused
				// and a toast is shown instead.
				totalSize = service.getSize(singleFile);
				if(validSize * 1024 > totalSize) {
					HideFileTask hideFileTask = new HideFileTask();
					hideFileTask.execute(new String[]{rootPath.getText().toString()});
				} else {
					Toast.makeText(ctx, R.string.message_need_more_space, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			showDialog(DIALOG_HIDE_FILE);
		}
	}

	/**
	 * A new task is needed per call, because each AsyncTask instance can execute only once.
	 */
	private void refreshFolder(String path){
		RefreshFolderTask getFilesTask = new RefreshFolderTask();
		getFilesTask.execute(new String[]{path});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		int selected = ((AdapterView.AdapterContextMenuInfo) menuInfo).position ;
		FileModel file = (FileModel) getListView().getItemAtPosition(selected) ;
		menu.add(OP_GROUP, CTX_MENU_OPEN, FIRST, R.string.menu_open);
		// Open and Delete are offered for every row, Hide only for files.
		if(!file.isDirectory()){
			menu.add(OP_GROUP, CTX_MENU_HIDE, SECOND, R.string.menu_hide);
		}
		menu.add(OP_GROUP, CTX_MENU_DELETE, THIRD, R.string.menu_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int selected = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position ;
		FileModel file = (FileModel) listView.getItemAtPosition(selected) ;
		// Set for every menu item, so Hide and the delete dialog both use the row that was
		// long-pressed.
		singleFile = file.getFile() ;
		switch (item.getItemId()) {
		case CTX_MENU_OPEN:
			// Opening a folder from the menu loads it on the UI thread and pushes the position onto
			// PositionStack, as a tap does.
			if(file.isDirectory()){
				String path = file.getPath();
				PositionStack.push(listView.getFirstVisiblePosition());
				List<FileModel> list = service.getFiles(path) ;
				fileModelList.clear();
				fileModelList.addAll(list) ;
				adapter.notifyDataSetChanged() ;
				rootPath.setText(path) ;
			} else {
				// The MIME type is looked up from the suffix the service extracts.
				MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
				String suffix = service.getSuffix(file) ;
				String mimeType = mimeTypeMap.getMimeTypeFromExtension(suffix) ;
				Uri uri = android.net.Uri.fromFile(file.getFile());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(uri, mimeType);
				try {
					startActivity(intent);
				} catch (Exception e) {
					// If no activity handles the specific type, the intent is retried with a
					// wildcard type, and a toast appears only if that fails too.
					intent.setDataAndType(uri, "*/*");
					try {
						startActivity(intent);
					} catch (Exception e2) {
						Toast.makeText(ctx, R.string.message_unkown_file, Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case CTX_MENU_HIDE:
			hideFile() ;
			break ;
		case CTX_MENU_DELETE:
			showDialog(DIALOG_CONFIRM_DELETE_FILE) ;
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// A long press on Back always asks to exit, from any folder depth.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showDialog(DIALOG_EXIT_CONFIRM) ;
			return true ;
		}
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// A label longer than SD_ROOT means a subfolder is shown: its parent is reloaded and the
		// scroll position saved on entry is restored. At the top level Back asks to exit.
		if(rootPath.length() > SD_ROOT.length()){
			File path = new File(rootPath.getText().toString());
			String parentPath = path.getParent();
			refreshFolder(parentPath);
			// Every push made on folder entry, by tap or by menu, is matched by this pop.
			int position = PositionStack.pop();
			listView.setSelection(position);
		} else {
			showDialog(DIALOG_EXIT_CONFIRM) ;
		}
	}

	/**
	 * Loads a folder listing in the background behind a modal progress dialog and returns the path
	 * so onPostExecute can update the label.
	 */
	private class RefreshFolderTask extends AsyncTask<String, Void, String> {
		private Dialog progress ;
		private List<FileModel> list ;

		@Override
		protected String doInBackground(String... params) {
			list = service.getFiles(params[0]);
			return params[0];
		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(ctx, getString(R.string.title_get_files),getString(R.string.message_loading));
		}

		@Override
		protected void onPostExecute(String result) {
			// These run on the UI thread, so the list the adapter reads is never changed while it
			// renders.
			fileModelList.clear() ;
			fileModelList.addAll(list);
			// The checkboxes belonged to the old listing, so the selection is dropped.
			preHiddenFileList.clear();
			adapter.notifyDataSetChanged();
			if (progress != null) {
				progress.dismiss();
			}
			rootPath.setText(result) ;
		}
	}

	/**
	 * Hides all checked files. A polling thread reports how many bytes have reached the target,
	 * and the listing is reloaded once the hide completes.
	 */
	private class HideFilesTask extends AsyncTask<String, Double, Integer> {
		private  File targetFile ;
		private  long totalSize ;
		/**
		 * Size of the target before hiding, so progress counts only newly written bytes.
		 */
		private  double existSize ;
		/**
		 * Volatile so the polling thread sees onPostExecute clear it and leaves its loop after the
		 * current sleep.
		 */
		private  volatile boolean flag ;
		private  ProgressDialog progress ;
		private  List<FileModel> list ;
		private  Thread checkThread = new Thread(){
			public void run()
			{
				while (flag) {
					double size = service.getSize(targetFile) ; 
					// Example: existSize 1,000,000 and a current size of 1,500,000 give 500,000.
					// With totalSize 2,000,000 the bar shows 25.
					double currentSize = size - existSize ;
					Log.e(TAG, "currentSize:"+currentSize);
					publishProgress(currentSize) ;
					try {
						sleep(1200L);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		};

		@Override
		protected Integer doInBackground(String... params) {
			// The target and both sizes are measured on this background thread before the poller
			// starts reading them.
			targetFile = service.getTargetFile(preHiddenFileList) ;
			existSize = service.getSize(targetFile);
			totalSize = service.getSize(preHiddenFileList) ;
			Log.e(TAG, "totalSize:"+totalSize);
			Log.e(TAG, "existSize:"+existSize);
			// Selections of 20480 bytes or less skip the polling thread, so the bar stays at zero
			// until the dialog closes.
			if(totalSize > 20480L) {
				checkThread.start() ;
			}
			// The list is reloaded in the background; onPostExecute puts it in the adapter and
			// clears the selection.
			int result = service.hideFiles(preHiddenFileList);
			list = service.getFiles(params[0]) ;
			return result ;
		}

		@Override
		protected void onPreExecute() {
			flag = true ;
			progress = new ProgressDialog(ctx);
			progress.setTitle(R.string.title_hide_files);
			progress.setMessage(getString(R.string.message_hiding));
			progress.setMax(100);
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progress.show();
		}

		@Override
		protected void onPostExecute(Integer result) {
			flag = false ;
			fileModelList.clear() ;
			fileModelList.addAll(list) ;
			preHiddenFileList.clear() ;
			adapter.notifyDataSetChanged();
			if (progress != null) {
				progress.dismiss();
			}
			if (result != SUCCESS) {
				Toast.makeText(ctx, R.string.hide_failure, Toast.LENGTH_SHORT).show();
			}  else {
				Toast.makeText(ctx, R.string.hide_success, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onProgressUpdate(Double... values) {
			// The double is divided by the long as a double and then truncated, so progress only
			// ever rounds down.
			progress.setProgress((int) (values[0] / totalSize * 100));
		}
	}

	/**
	 * Single-file variant of HideFilesTask. It measures singleFile and reports the whole target
	 * size rather than only the growth.
	 */
	private class HideFileTask extends AsyncTask<String, Double, Integer> {
		private  File targetFile ;
		private  long totalSize ;
		private  volatile boolean flag ;
		private  ProgressDialog progress ;
		private  List<FileModel> list ;
		private  Thread checkThread = new Thread(){
			public void run()
			{
				while (flag) {
					// With totalSize 100,000 and a target of 40,000 bytes, the bar shows 40.
					double currentSize = service.getSize(targetFile) ; 
					Log.e(TAG, "currentSize"+currentSize);
					publishProgress(currentSize) ;
					try {
						sleep(1200L);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		};

		@Override
		protected Integer doInBackground(String... params) {
			targetFile = service.getTargetFile(singleFile) ;
			Log.e(TAG, "totalSize_s:"+totalSize);
			if(totalSize > 20480L) {
				checkThread.start() ;
			}
			int result = service.hideFile(singleFile,targetFile);
			list = service.getFiles(params[0]) ;
			return result ;
		}

		@Override
		protected void onPreExecute() {
			// Set on the UI thread before doInBackground reads it for the 20480-byte threshold.
			totalSize = service.getSize(singleFile) ;
			flag = true ;
			progress = new ProgressDialog(ctx);
			progress.setTitle(R.string.title_hide_files);
			progress.setMessage(getString(R.string.message_hiding));
			progress.setMax(100);
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progress.show();
		}

		@Override
		protected void onPostExecute(Integer result) {
			flag = false ;
			fileModelList.clear() ;
			fileModelList.addAll(list) ;
			preHiddenFileList.clear() ;
			adapter.notifyDataSetChanged();
			if (progress != null) {
				progress.dismiss();
			}
			if (result != SUCCESS) {
				Toast.makeText(ctx, R.string.hide_failure, Toast.LENGTH_SHORT).show();
			}  else {
				Toast.makeText(ctx, R.string.hide_success, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onProgressUpdate(Double... values) {
			progress.setProgress((int) (values[0] / totalSize * 100));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the folder shown in the label on every resume, including right after onCreate.
		refreshFolder(rootPath.getText().toString());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
