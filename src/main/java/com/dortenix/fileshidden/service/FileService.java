/*
 * Lists, measures, moves and deletes files on disk with plain java.io calls, and the class keeps
 * no fields of its own between calls. getFiles sorts a folder with FileComparator and drops names
 * starting with a dot, getSize sums lengths recursively, copyFile copies then deletes the source,
 * and delFile clears a tree children first.
 */
package com.dortenix.fileshidden.service;

import com.dortenix.fileshidden.common.Constants;
import com.dortenix.fileshidden.common.FileComparator;
import com.dortenix.fileshidden.model.FileModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//文件处理
public class FileService implements Constants {

	//列出目录下的文件，null为SD卡根目录，以"."开头的文件不显示
	public List<FileModel> getFiles(String path) {
		List<FileModel> list = new ArrayList<FileModel>();
		// A null path means DISPLAY_ROOT; listFiles gives null for a missing or unreadable folder,
		// which yields an empty list.
		File[] files = new File(path == null ? DISPLAY_ROOT : path).listFiles();
		if (files == null) {
			return list;
		}
		Arrays.sort(files, new FileComparator<File>());
		for (File file : files) {
			if (!file.getName().startsWith(".")) {
				list.add(new FileModel(file));
			}
		}
		return list;
	}

	//文件大小，目录为其下所有文件之和
	public long getSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}

	public long getSize(List<File> files) {
		long size = 0;
		for (File file : files) {
			size += getSize(file);
		}
		return size;
	}

	//移动文件：复制后删除源文件，失败时源文件保留
	public int copyFile(File from, File to) {
		// Both streams are closed when the try ends, before the source is deleted.
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			// A failed copy drops the partial target, and the source stays where it was.
			to.delete();
			return FAILURE;
		}
		return from.delete() ? SUCCESS : FAILURE;
	}

	//删除文件或目录及其下所有文件
	public boolean delFile(File file) {
		// Children go first because File.delete does not remove a non-empty folder; the result is
		// read back from exists rather than from delete.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delFile(f);
			}
		}
		file.delete();
		return !file.exists();
	}
}
