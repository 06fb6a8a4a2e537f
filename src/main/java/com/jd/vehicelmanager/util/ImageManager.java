/*
 * Keeps one shared map from file path to AlbumImage, filled by getImages() and putImage().
 * getImages() first reads the thumbnail table into a map from image id to path. It then walks the
 * media store's pictures newest first, joins each to its thumbnail by id, and puts it both in the
 * returned list and in the path map. getImage() finds a picture only after such a scan or a
 * putImage() for its path.
 */
package com.jd.vehicelmanager.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * The device's pictures (from the media store) and the ones the user added, by file path.
 */
public class ImageManager {

	private static ImageManager instance;

	private final Context context;
	private final Map<String, AlbumImage> images = new HashMap<String, AlbumImage>();

	private ImageManager(Context context) {
		// The application context is kept so the singleton does not hold on to an activity; the
		// given context is used only when it has no application context.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * The first caller's context is the one kept; the contexts of later calls are ignored.
	 */
	public static synchronized ImageManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageManager(context);
		}
		return instance;
	}

	/**
	 * The map is guarded by this instance's lock; getImages() itself does not hold it, and takes
	 * it once per picture through putImage().
	 */
	public synchronized AlbumImage getImage(String path) {
		return images.get(path);
	}

	public synchronized void putImage(String path, AlbumImage image) {
		images.put(path, image);
	}

	/**
	 * Reads the pictures of the media store, newest first, with their thumbnails; each is also
	 * kept for getImage().
	 */
	public ArrayList<AlbumImage> getImages() {
		ArrayList<AlbumImage> result = new ArrayList<AlbumImage>();
		ContentResolver resolver = context.getContentResolver();
		// Only thumbnail files that exist on disk come back here, so a picture whose thumbnail
		// file is gone falls back to its own path below.
		Map<Long, String> thumbnails = readThumbnails(resolver);
		Cursor cursor = null;
		try {
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.ORIENTATION },
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				long id = cursor.getLong(0);
				String data = cursor.getString(1);
				// Rows without a file path reach neither the list nor the map.
				if (data == null) {
					continue;
				}
				File file = new File(data);
				AlbumImage image = new AlbumImage();
				image.path = data;
				image.uri = data;
				image.setImageUrl(data);
				String thumb = thumbnails.get(Long.valueOf(id));
				image.setThumbPath(thumb != null ? thumb : data);
				image.fileName = file.getName();
				image.dir = file.getParent();
				// A missing orientation counts as 0.
				image.setOrientation(cursor.isNull(2) ? 0 : cursor.getInt(2));
				result.add(image);
				putImage(data, image);
			}
		} catch (Exception e) {
			// The list returned then holds the pictures read before the failure, which are already
			// in the map.
			Logger.error("ImageManager", "getImages: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private static Map<Long, String> readThumbnails(ContentResolver resolver) {
		Map<Long, String> map = new HashMap<Long, String>();
		Cursor cursor = null;
		try {
			cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA },
					null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String data = cursor.getString(1);
				// If two rows share an image id, the later one wins.
				if (data != null && new File(data).isFile()) {
					map.put(Long.valueOf(cursor.getLong(0)), data);
				}
			}
		} catch (Exception e) {
			Logger.error("ImageManager", "thumbnails: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return map;
	}
}
