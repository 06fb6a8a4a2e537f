package com.weltetia.common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.weltetia.common.host.HostActivity;
import com.weltetia.common.utils.imagecache.ImageStateManager;
import com.weltetia.common.utils.imagecache.ImageStateManager.ImageKey;

/**
 * Turns downloaded images into bitmaps.
 */
public class BitmapDecoder {

	/** Hears an image's download and decode. */
	public interface DecodeCallback {
		void downloadComplete(ImageKey key);

		void decodeComplete(ImageKey key, Bitmap bitmap);

		void downloadException(ImageKey key);

		void stateChange(ImageKey key, int viewType, int state);
	}

	/** URLs being downloaded, so repeated asks for one image download it once. */
	private static final Set<String> pending = new HashSet<String>();

	/** Callbacks that asked for a URL while its download was already running. */
	private static final Map<String, List<DecodeCallback>> waiting = new HashMap<String, List<DecodeCallback>>();

	/**
	 * Downloads the image with the loader (an engine made for downloads, type 5000) and decodes
	 * it for the callback, on the main thread. host and imageView are the page and the view that
	 * will show it.
	 */
	public static void decode(HostActivity host, ImageView imageView, Callbacks loader, final String url,
			final DecodeCallback callback) {
		final ImageKey key = new ImageKey(url);
		if (loader == null || url == null || url.length() == 0) {
			callback.downloadException(key);
			return;
		}
		callback.stateChange(key, 0, ImageStateManager.STATE_LOADING);
		synchronized (pending) {
			if (!pending.add(url)) {
				List<DecodeCallback> list = waiting.get(url);
				if (list == null) {
					list = new ArrayList<DecodeCallback>();
					waiting.put(url, list);
				}
				list.add(callback);
				return;
			}
		}
		Callbacks.LbsRequest request = new Callbacks.LbsRequest();
		request.setUrl(url);
		request.setListener(new Callbacks.LbsListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onEnd(Callbacks.LbsResponse response) {
				List<DecodeCallback> all = finish(url, callback);
				for (DecodeCallback c : all) {
					c.downloadComplete(key);
				}
				Bitmap bitmap = response.getFile() == null ? null : BitmapFactory.decodeFile(response.getFile().getPath());
				for (DecodeCallback c : all) {
					if (bitmap == null) {
						c.stateChange(key, 0, ImageStateManager.STATE_FAILED);
						c.downloadException(key);
					} else {
						c.stateChange(key, 0, ImageStateManager.STATE_LOADED);
						c.decodeComplete(key, bitmap);
					}
				}
			}

			@Override
			public void onProgress(int current, int total) {
			}

			@Override
			public void onError(Callbacks.LbsError error) {
				for (DecodeCallback c : finish(url, callback)) {
					c.stateChange(key, 0, ImageStateManager.STATE_FAILED);
					c.downloadException(key);
				}
			}
		});
		loader.add(request);
	}

	private static List<DecodeCallback> finish(String url, DecodeCallback first) {
		synchronized (pending) {
			pending.remove(url);
			List<DecodeCallback> list = waiting.remove(url);
			if (list == null) {
				list = new ArrayList<DecodeCallback>();
			}
			list.add(0, first);
			return list;
		}
	}
}
