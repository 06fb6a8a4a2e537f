// Adapter over the real Universal-Image-Loader 1.9.5: listener.ImageLoadingListener as named by another obfuscated build.
package com.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b_2;
import com.image.loader.core.listener.LoadingListener;

/** Obfuscated callbacks; implement it by extending d, which hands the real callbacks on to these. */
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
