/*
 * Image-load callback that shows the store image only if the ImageView's tag still equals the
 * store's images value in virtualTradeEntity. This way a view that was re-bound meanwhile is left
 * unchanged.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class OrderHeaderImageListener extends SimpleImageLoadingListener {
    final VirtualPayResultActivity activity;
    private final ImageView imageView;

    OrderHeaderImageListener(final VirtualPayResultActivity activity,
	    final ImageView imageView) {
	this.activity = activity;
	this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
	super.onLoadingComplete(imageUri, view, loadedImage);
	// The store and its images value must be non-null when loading completes, or this comparison
	// throws.
	if (activity.virtualTradeEntity.getStore().getImages()
		.equals(imageView.getTag())) {
	    imageView.setImageBitmap(loadedImage);
	}
    }
}
