// Adapter over the real Universal-Image-Loader 1.9.5: ImageLoadingListener under a renamed API.
package com.image.loader.core.listener;

/** Same callbacks as the real ImageLoadingListener, so the real loader calls it directly. */
public interface LoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
}
