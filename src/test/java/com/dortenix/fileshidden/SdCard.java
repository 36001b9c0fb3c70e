package com.dortenix.fileshidden;

import android.os.Environment;

import com.dortenix.fileshidden.service.FileService;

import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;

/** The machine's /sdcard as the phone's card: mounted, with free space, and a folder of the test's own. */
public class SdCard {
	public static final File ROOT = new File("/sdcard");

	/** Mounts /sdcard with the given free 4 KB blocks; AsyncTasks run inline, their results on idle. */
	public static void mount(int freeBlocks) {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		ROOT.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(ROOT.getPath()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), freeBlocks, freeBlocks, freeBlocks);
	}

	/** A new folder under /sdcard with a name no other run uses. */
	public static File folder() {
		File dir = new File(ROOT, "test" + System.nanoTime());
		dir.mkdirs();
		return dir;
	}

	/** Removes the folder and its hidden copy under /sdcard/.dortenix/sdcard/. */
	public static void remove(File dir) {
		FileService service = new FileService();
		service.delFile(dir);
		service.delFile(hidden(dir));
	}

	public static File hidden(File file) {
		return new File("/sdcard/.dortenix" + file.getPath());
	}

	public static File write(File dir, String name, String text) throws IOException {
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		}
		return file;
	}
}
