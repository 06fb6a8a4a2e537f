// Adapter over the real Universal-Image-Loader 1.9.5: SimpleImageLoadingListener under a renamed API.
package com.image.loader.core.listener;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Listener with empty callbacks; subclasses override the ones they need. */
public class ImageLoadingListener extends SimpleImageLoadingListener implements LoadingListener {
}
