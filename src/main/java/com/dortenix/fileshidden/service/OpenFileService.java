/*
 * Hides files by copying each one into a mirror of its directory under HIDDEN_ROOT, under a name
 * whose extension is scrambled per character and followed by a timestamp. hideFiles takes each
 * file through getTargetFile for the new name and hideFile for creating the directory and copying
 * with the inherited copyFile.
 */
package com.dortenix.fileshidden.service;

import com.dortenix.fileshidden.common.Constants;
import com.dortenix.fileshidden.model.FileModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//加密处理
public class OpenFileService extends FileService implements Constants{
	
	
	//隐藏文件
	public int hideFile(File sdFile, File targetFile) {
	
		int flag = SUCCESS;
		
		String parentPath = sdFile.getParent()+"/";
		File file = new File(HIDDEN_ROOT+parentPath);
		if(!file.exists()){
			// If the mirror directory cannot be created, nothing is copied and FAILURE is
			// returned.
			if(!file.mkdirs()){
				flag = FAILURE;
			}
			else{
				flag = copyFile(sdFile, targetFile);
			}
		}else{
			flag = copyFile(sdFile, targetFile);
		}
		return flag;
	}

	public int hideFiles(List<File> sdFiles) {
		int flag = SUCCESS;
		for (File sdFile : sdFiles) {
			
			File targetFile = getTargetFile(sdFile);
			flag |= hideFile(sdFile, targetFile);
		}
		return flag;
		
	}

	//加密模块
	public String encode(String extendName)
	{
		char[] encode = extendName.toCharArray();
		
		for(int i = 0;i<encode.length;i++)
		{
			// Shift up by two, then XOR with 3: 'j' (106) becomes 108, then 111 'o'.
			encode[i] += 2;
			encode[i] ^= 3;
		}

		return new String(encode);
	}
	public String getSuffix(FileModel sdFile) {
		String fileName = sdFile.getName();
		int start = fileName.lastIndexOf(".");
		String extendName = fileName.substring(start+1, fileName.length());
	
		return extendName.toLowerCase();
	}

	public File getTargetFile(File sdFile) {
		String parentPath = sdFile.getParent()+"/";
		String fileName = sdFile.getName();
		int start = fileName.lastIndexOf(".");
		// With no dot, start is -1, so sdName is empty and the whole name becomes the encoded
		// part.
		String sdName = fileName.substring(0, start+1);
		String extendName = fileName.substring(start+1);
		
		String fileEncode;
		//加密
		fileEncode = encode(extendName);
		
		SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);  
		String time = formatter.format(new Date());
		
		File targetFile = new File(HIDDEN_ROOT+parentPath+sdName+fileEncode+time);
		return targetFile;
	}

	public File getTargetFile(List<File> files) {
		// Only the first file's parent is used; an empty list makes get(0) throw.
		String parentPath = files.get(0).getParent()+"/";
		File targetFile = new File(HIDDEN_ROOT+parentPath);
		return targetFile;
	}


}
