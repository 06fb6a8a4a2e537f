/*
 * When the image loader finishes, the bitmap is shown in SendMessageActivity's product image view;
 * the view argument passed by the loader is not used.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SendMessageBitmapLoadListenerTwo extends SimpleImageLoadingListener {

	private final SendMessageActivity activity;

	SendMessageBitmapLoadListenerTwo(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		super.onLoadingComplete(imageUri, view, bitmap);
		activity.productImageView.setImageBitmap(bitmap);
	}
}
