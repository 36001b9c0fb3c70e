/*
 * Reverses the hiding done in OpenFileService: a file under HIDDEN_ROOT is copied to the directory
 * path left after cutting the hidden-root prefix, with its extension decoded and the trailing
 * timestamp dropped. recoverFiles names each target through getTargetFile and copies through
 * recoverFile, which creates the destination directory first.
 */
package com.dortenix.fileshidden.service;

import com.dortenix.fileshidden.common.Constants;
import com.dortenix.fileshidden.model.FileModel;

import java.io.File;
import java.util.List;

//解密处理
public class SecretFileService extends FileService implements Constants {

	
	//显示文件
	public int recoverFile(File sdFile, File targetFile) {

		String parentPath = sdFile.getParent() + "/";
		// Cuts the first HIDDEN_ROOT.length()-1 characters, the same cut that both getTargetFile
		// methods make.
		parentPath = parentPath.substring(HIDDEN_ROOT.length() - 1);
		int flag = SUCCESS;

		File file = new File(parentPath);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				flag = FAILURE;
			} else {
				flag = copyFile(sdFile, targetFile);
			}
		} else {
			flag = copyFile(sdFile, targetFile);
		}
		return flag;
	}

	public int recoverFiles(List<File> sdFiles) {
		int flag = SUCCESS;
		for (File sdFile : sdFiles) {
			File targetFile = getTargetFile(sdFile);
			flag |= recoverFile(sdFile, targetFile);
		}
		return flag;
	}

	// 解密模块
	public String decode(String extendName) {
		char[] c = extendName.toCharArray();
		for (int i = 0; i < c.length; i++) {
			c[i] ^= 3;
			// XOR with 3, then subtract two, undoing encode in reverse order: 'o' (111) becomes
			// 108, then 106 'j'.
			c[i] -= 2;
		}

		return new String(c);

	}
	
	public String getSuffix(FileModel sdFile) {
		String fileName = sdFile.getName();
		String extendName;
		try {
			int start = fileName.lastIndexOf(".");
			// The last DATE_FORMAT.length() characters are taken as the timestamp; if the name is
			// too short and substring throws, the whole text after the dot is decoded instead.
			String suffix = fileName.substring(start + 1, fileName.length()-DATE_FORMAT.length());
			// 解密
			extendName = decode(suffix);	
			return extendName.toLowerCase();
		} catch (Exception e) {
			int start = fileName.lastIndexOf(".");
			String suffix = fileName.substring(start + 1, fileName.length());
			// 解密
			extendName = decode(suffix);
			return extendName.toLowerCase();
		}
	}
	
	
	public File getTargetFile(File sdFile) {
		String parentPath = sdFile.getParent() + "/";
		parentPath = parentPath.substring(HIDDEN_ROOT.length() - 1);
		String fileName = sdFile.getName();
		int start = fileName.lastIndexOf(".");
		String sdName = fileName.substring(0, start + 1);
		String extendName;
		try {
			String suffix = fileName.substring(start + 1, fileName.length()-DATE_FORMAT.length());
			// 解密
			extendName = decode(suffix);

		} catch (Exception e) {
			String suffix = fileName.substring(start + 1, fileName.length());
			// Unlike getSuffix, this fallback keeps the suffix undecoded.
			extendName = suffix;

		}

		File targetFile = new File(parentPath + sdName + extendName);
		return targetFile;
	}
	
	public File getTargetFile(List<File> files) {
		String parentPath = files.get(0).getParent() + "/";
		parentPath = parentPath.substring(HIDDEN_ROOT.length() - 1);
		File targetFile = new File(parentPath);
		return targetFile;
	}

}
