// Adapter over the real Universal-Image-Loader 1.9.5: PauseOnScrollListener under a renamed API.
package com.image.loader.core.listener;

import android.widget.AbsListView;

import com.image.loader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/** Pauses the real loader while the list scrolls (or flings) and resumes it when the list stops. */
public class ScrollPauseListener extends PauseOnScrollListener {

	private final ImageLoader imageLoader;

	public ScrollPauseListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
		super(imageLoader.unwrap(), pauseOnScroll, pauseOnFling);
		this.imageLoader = imageLoader;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The real loader has no engine to pause before it is configured.
		if (imageLoader.unwrap().isInited()) {
			super.onScrollStateChanged(view, scrollState);
		}
	}
}
