/*
 * Wraps one File as a list row: name, path and directory status are read from the file on each
 * call, and a checked flag starts false until setChecked sets it.
 */
package com.dortenix.fileshidden.model;

import java.io.File;

/**
 * 文件列表中的一项：文件及其选中状态
 */
public class FileModel {
	private File file;
	private boolean checked;

	public FileModel(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public String getName() {
		return file.getName();
	}

	public String getPath() {
		return file.getPath();
	}

	public boolean isDirectory() {
		return file.isDirectory();
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
