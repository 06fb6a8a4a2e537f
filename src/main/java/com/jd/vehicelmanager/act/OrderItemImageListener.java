package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image-load callback that shows the brand image only if the ImageView's tag still equals the
 * brand of the first service in virtualTradeEntity. A view re-tagged for other content ignores the
 * late load.
 */
class OrderItemImageListener extends SimpleImageLoadingListener {
    final VirtualPayResultActivity activity;
    private final ImageView imageView;

    OrderItemImageListener(final VirtualPayResultActivity activity,
	    final ImageView imageView) {
	this.activity = activity;
	this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
	super.onLoadingComplete(imageUri, view, loadedImage);
	// Reads services index 0, so the service list must be non-empty and the brand non-null when
	// loading completes.
	if (activity.virtualTradeEntity.getServices().get(0).getBrand()
		.equals(imageView.getTag())) {
	    imageView.setImageBitmap(loadedImage);
	}
    }
}
