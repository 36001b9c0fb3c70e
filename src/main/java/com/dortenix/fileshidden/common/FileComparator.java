/*
 * Orders File objects with directories before files and, within each group, by name ignoring case;
 * any other element type fails the casts.
 */
package com.dortenix.fileshidden.common;

import java.io.File;
import java.util.Comparator;

public class FileComparator<T> implements Comparator<T> {
	
	public int compare(T o1, T o2) {
		File file1 = (File) o1;
		File file2 = (File) o2;
		
		int code = 0;

		if ((file1.isDirectory() && file2.isDirectory())
				|| (!file1.isDirectory() && !file2.isDirectory())) {
			// Normalizes the result to -1, 0 or 1: "apple" against "Banana" compares "APPLE" with
			// "BANANA" and gives -1.
			if (file1.getName().toUpperCase().compareTo(file2.getName().toUpperCase()) < 0) {
				code = -1;
			} else if (file1.getName().toUpperCase().compareTo(file2.getName().toUpperCase()) > 0) {
				code = 1;
			}
		} else if (file1.isDirectory() && !file2.isDirectory()) {
			code = -1;
		} else if (!file1.isDirectory() && file2.isDirectory()) {
			code = 1;
		}

		return code;
	}

}
