// Adapter over the real Universal-Image-Loader 1.9.5: ImageLoader under a renamed API, handing on to the real singleton.
package com.image.loader.core;

import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Base type of the renamed loaders (com.h.a.b.d_2, com.h.a.b.ImageLoader, com.c.a.b.d_2). It keeps no
 * state: every call goes to the real ImageLoader.getInstance(), which the application configures with
 * init(...). Until then a display does not throw as the real one would: it shows the options'
 * failure image and reports the failure to the listener.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";

	private static com.h.a.b.ImageLoader instance;

	protected ImageLoader() {
	}

	public static synchronized com.h.a.b.ImageLoader getInstance() {
		if (instance == null) {
			instance = new com.h.a.b.ImageLoader();
		}
		return instance;
	}

	/** The real loader. */
	public com.nostra13.universalimageloader.core.ImageLoader unwrap() {
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	public void displayImage(String uri, ImageView imageView, DisplayOptions options) {
		displayImage(uri, imageView, options, null);
	}

	public void displayImage(String uri, ImageView imageView, DisplayOptions options, ImageLoadingListener listener) {
		com.nostra13.universalimageloader.core.ImageLoader loader = unwrap();
		com.nostra13.universalimageloader.core.DisplayImageOptions real = options == null ? null : options.unwrap();
		if (!loader.isInited()) {
			Log.w(TAG, "image loader not configured yet, not loading " + uri);
			if (real != null && imageView != null && real.shouldShowImageOnFail()) {
				imageView.setImageDrawable(real.getImageOnFail(imageView.getResources()));
			}
			if (listener != null) {
				listener.onLoadingFailed(uri, imageView, new FailReason(FailReason.FailType.UNKNOWN,
						new IllegalStateException("ImageLoader must be init with configuration before using")));
			}
			return;
		}
		loader.displayImage(uri, imageView, real, listener);
	}

	/** Loads the image without a view and hands the bitmap to the listener. */
	public void loadImage(String uri, DisplayOptions options, ImageLoadingListener listener) {
		com.nostra13.universalimageloader.core.ImageLoader loader = unwrap();
		if (!loader.isInited()) {
			Log.w(TAG, "image loader not configured yet, not loading " + uri);
			if (listener != null) {
				listener.onLoadingFailed(uri, null, new FailReason(FailReason.FailType.UNKNOWN,
						new IllegalStateException("ImageLoader must be init with configuration before using")));
			}
			return;
		}
		loader.loadImage(uri, options == null ? null : options.unwrap(), listener);
	}
}
