/*
 * Receives the load result for one comment thumbnail and sets the bitmap on its ImageView only if
 * the view's tag equals the URL prefix joined with this listener's image name as an exact string.
 */
package com.jd.vehicelmanager.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ShopCommentImageListener extends SimpleImageLoadingListener{
	private final ImageView imageView;
	private final String imageName;
	final ShopCommentAdapter adapter;
	ShopCommentImageListener(ShopCommentAdapter adapter,String imageName,ImageView imageView) {
		this.adapter = adapter;
		this.imageName = imageName;
		this.imageView = imageView;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The base handler runs first; any other tag leaves the ImageView as it was.
		super.onLoadingComplete(imageUri, view, loadedImage);

		String imgUrlPrefix = "http://img30.360buyimg.com/car/s240x240_";
		if ((imgUrlPrefix+imageName).equals(imageView.getTag())) {
			imageView.setImageBitmap(loadedImage);
		}
	}
}
