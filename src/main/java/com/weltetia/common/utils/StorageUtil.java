package com.weltetia.common.utils;

import java.io.File;

import android.content.Context;
import android.os.Environment;

import com.weltetia.common.MyApplication;

/**
 * The app's storage root: the external files directory while a card is mounted, else the
 * internal files directory.
 */
public class StorageUtil {

	/** The directory at the given path under the storage root, created when missing. */
	public static File getDirectory(String path) {
		Context context = MyApplication.getContext();
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = context.getExternalFilesDir(null);
		}
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
