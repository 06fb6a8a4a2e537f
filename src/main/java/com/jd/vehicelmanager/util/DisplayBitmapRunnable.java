package com.jd.vehicelmanager.util;

import android.widget.ImageView;

/**
 * Runs on the loader's handler: shows the bitmap a BitmapLoadTask decoded, if the view still
 * waits for that file.
 */
class DisplayBitmapRunnable implements Runnable {

	private final BitmapLoadTask task;
	private final ImageView imageView;
	private final String filePath;

	DisplayBitmapRunnable(BitmapLoadTask task, ImageView imageView, String filePath) {
		this.task = task;
		this.imageView = imageView;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		task.loader.setImageIfTagMatches(imageView, task.bitmap, filePath);
	}
}
