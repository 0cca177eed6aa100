/*
 * Reads a UTF-16 text file from the first of two sdcard subfolders that holds it, falling back to
 * the sdcard root. Each line is trimmed and ends with a newline.
 */
package com.gallaria.android.video;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ReadFile {
	private String fileName;

	public ReadFile(String file) {
		this.fileName = file;
	}
	
	public ReadFile() { 
		this.fileName ="";
	}
	public void setFileName(String file){
		this.fileName = file;
	}

	public StringBuilder readFile() {
		// The paths have no leading slash, so they resolve against the working directory. If
		// neither subfolder has the file, the root path is used even if the file is not there.
		File file = new File("sdcard/gameloft", fileName);
		if(!file.exists()){
			file = new File("sdcard/joombi", fileName);
			if(!file.exists()){
				file = new File("sdcard", fileName);
			}
		}
 		StringBuilder  text = new StringBuilder();
		try {
 			FileInputStream fr = new FileInputStream(file);
 			BufferedReader br = new BufferedReader(new InputStreamReader(fr, "UTF-16"));
 			String line = null;
			while ((line = br.readLine()) != null) {
 				line = line.trim(); 
				text.append(line);
				text.append("\n");
  			}
			br.close();
		} catch (IOException e) {
			System.out.println("-----"+e.toString());
		}
		return text;
	}
}
