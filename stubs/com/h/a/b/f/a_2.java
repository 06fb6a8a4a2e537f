// Adapter over the real Universal-Image-Loader 1.9.5: obfuscated name of listener.ImageLoadingListener.
package com.h.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.h.a.b.a.b_2;
import com.image.loader.core.listener.LoadingListener;

/**
 * Listener with the obfuscated callbacks. It is also a real ImageLoadingListener; implement it by
 * extending d, which hands the real callbacks on to these.
 */
public interface a_2 extends LoadingListener {

	/** onLoadingStarted */
	void a(String imageUri, View view);

	/** onLoadingFailed */
	void a(String imageUri, View view, b_2 failReason);

	/** onLoadingComplete */
	void a(String imageUri, View view, Bitmap loadedImage);

	/** onLoadingCancelled */
	void b(String imageUri, View view);
}
