package com.jd.vehicelmanager.util;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import android.content.Context;
import android.os.Environment;

/**
 * Size and clearing of the app's cache.
 */
public class FileCacheUtils {

	/** Bytes in the file or, for a folder, in everything under it. */
	public static long getDirSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getDirSize(child);
			}
		}
		return size;
	}

	/** "0M", "512K", "1.25M", "2.00G" style. */
	public static String formatSize(long bytes) {
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		double kb = bytes / 1024.0;
		if (bytes <= 0) {
			return "0M";
		}
		if (kb < 1024) {
			return df.format(kb) + "K";
		}
		double mb = kb / 1024.0;
		if (mb < 1024) {
			return df.format(mb) + "M";
		}
		return df.format(mb / 1024.0) + "G";
	}

	/** Deletes what is in the internal and the external cache folders (the folders stay). */
	public static void clearAppCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteContents(child);
			}
			child.delete();
		}
	}
}
