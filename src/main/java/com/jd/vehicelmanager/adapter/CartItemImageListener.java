/*
 * Image-load callback for the real-order rows of ShoppingCartAdapter. The loaded bitmap is applied
 * only while the row's image view is still tagged with this CarOrder's getName().
 */
package com.jd.vehicelmanager.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jd.vehicelmanager.bean.CarOrder;

class CartItemImageListener extends SimpleImageLoadingListener {
	final ShoppingCartAdapter adapter;
	private final CarOrder item;
	private final ShoppingCartAdapter.CartViewHolder holder;

	CartItemImageListener(ShoppingCartAdapter adapter, CarOrder item, ShoppingCartAdapter.CartViewHolder holder) {
		super();
		this.adapter=adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// getView sets the tag to getName() before requesting the image. A recycled row carries a
		// different tag, so a late bitmap is not shown in it.
		if (item.getName().equals(holder.productImage.getTag())) {
			holder.productImage.setImageBitmap(loadedImage);
		}
	}
}
