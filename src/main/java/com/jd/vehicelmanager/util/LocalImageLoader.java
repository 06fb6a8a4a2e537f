package com.jd.vehicelmanager.util;

import java.io.File;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows pictures from local files through the app's image loader.
 */
public class LocalImageLoader {

	private static LocalImageLoader instance;

	private LocalImageLoader() {
	}

	/**
	 * The context is neither kept nor used.
	 */
	public static synchronized LocalImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new LocalImageLoader();
		}
		return instance;
	}

	/** Shows dir/fileName in the view. */
	public void displayImage(ImageView imageView, String fileName, String dir, DisplayImageOptions options) {
		if (imageView == null || fileName == null) {
			return;
		}
		// With a null dir, fileName is taken as the whole path, e.g. "/sdcard/a.jpg".
		File file = dir == null ? new File(fileName) : new File(dir, fileName);
		ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), imageView, options);
	}
}
