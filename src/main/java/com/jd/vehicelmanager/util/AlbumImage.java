package com.jd.vehicelmanager.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * One picture of the device's album: file path (also its key), the original's path or URI, the
 * thumbnail, file name and folder, and how far it is turned.
 */
public class AlbumImage {

	public String path;
	public String uri;
	public String imageUrl;
	public String thumbPath;
	public String fileName;
	public String dir;
	private int orientation;

	public AlbumImage() {
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/** Options for showing the picture from its file (memory-cached, turned as its EXIF says). */
	public DisplayImageOptions getDisplayOption() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
