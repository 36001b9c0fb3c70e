package com.dortenix.fileshidden;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Drives a file list screen as a user would: taps rows, long-presses for the item menu, answers dialogs. */
public class Lists {

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** How many log lines of the tag hold the text. */
	public static int logged(String tag, String text) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				count++;
			}
		}
		return count;
	}

	/** Whether the list view counts the rows its adapter holds; a frame drawn while they differ throws. */
	public static boolean inStep(ListActivity activity) {
		ListView list = activity.getListView();
		return list.getCount() == list.getAdapter().getCount();
	}

	/** The names the rows show. */
	public static List<String> names(ListActivity activity) {
		List<String> names = new ArrayList<String>();
		ListView list = activity.getListView();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.file_name)).getText().toString());
		}
		return names;
	}

	public static int position(ListActivity activity, String name) {
		int position = names(activity).indexOf(name);
		if (position < 0) {
			throw new AssertionError(name + " not listed in " + names(activity));
		}
		return position;
	}

	public static void tap(ListActivity activity, String name) {
		ListView list = activity.getListView();
		int position = position(activity, name);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** The item menu of a row, as the window builds it on a long press; null where the item is not offered. */
	public static MenuItem menuItem(ListActivity activity, String name, int itemId) {
		ListView list = activity.getListView();
		int position = position(activity, name);
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list, position, position);
		menu.setCurrentMenuInfo(info);
		activity.onCreateContextMenu(menu, list, info);
		return menu.findItem(itemId);
	}

	public static void choose(ListActivity activity, String name, int itemId) {
		activity.onContextItemSelected(menuItem(activity, name, itemId));
		idle();
	}

	/** Ticks "don't remind again" where the latest dialog has it, then presses the given button. */
	public static void answer(int button, boolean noRepeat) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (noRepeat) {
			((CheckBox) dialog.findViewById(R.id.no_repeat)).setChecked(true);
		}
		dialog.getButton(button).performClick();
		idle();
	}
}
