package com.weltetia.common.utils;

import java.io.File;
import java.io.FileInputStream;

/**
 * File helpers of the common library.
 */
public class FileUtils {

	/** The whole file as UTF-8 text. */
	public static String readText(File file) throws Exception {
		FileInputStream in = new FileInputStream(file);
		try {
			return StreamUtils.readString(in, "UTF-8");
		} finally {
			in.close();
		}
	}
}
