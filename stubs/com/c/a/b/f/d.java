// Adapter over the real Universal-Image-Loader 1.9.5: listener.SimpleImageLoadingListener as named by another obfuscated build.
package com.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b_2;
import com.image.loader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

/** Empty callbacks under the obfuscated names; the real loader's callbacks are handed on to them. */
public class d extends ImageLoadingListener implements a_2 {

	public d() {
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, b_2 failReason) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void b(String imageUri, View view) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		a(imageUri, view);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		a(imageUri, view, b_2.of(failReason));
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		a(imageUri, view, loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		b(imageUri, view);
	}
}
