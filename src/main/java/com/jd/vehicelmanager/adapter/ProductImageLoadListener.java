/*
 * Image-loading callback for OrderAdapter rows. It applies the bitmap only while the ImageView's
 * tag still equals the item's getPassword() value, which OrderAdapter uses as both the tag and the
 * image URI.
 */
package com.jd.vehicelmanager.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jd.vehicelmanager.bean.Credentials;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Sets the loaded bitmap only if the {@link ImageView} still belongs to the same item.
 */
class ProductImageLoadListener extends SimpleImageLoadingListener {

	final OrderAdapter adapter;
	private final Credentials	item;
	private final ImageView	imageView;

	ProductImageLoadListener(OrderAdapter adapter, Credentials item, ImageView imageView) {
		this.adapter = adapter;
		this.item = item;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// If the tag is null or holds another URL, equals fails and the bitmap is discarded.
		if (item.getPassword().equals(imageView.getTag())) {
			imageView.setImageBitmap(loadedImage);
		}
	}
}
