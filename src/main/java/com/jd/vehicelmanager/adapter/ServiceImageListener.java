/*
 * Receives the image loader's callbacks for one ServiceAdapter row and holds that row's view
 * holder and item. On completion it sets the bitmap only if the icon's tag still equals the loaded
 * URL, so a row recycled for another item keeps its own image. A failure is only logged, with the
 * item's URL and the reason.
 */
package com.jd.vehicelmanager.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.jd.vehicelmanager.bean.ProductInfo2;
import com.jd.vehicelmanager.util.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ServiceImageListener extends SimpleImageLoadingListener {
	final ServiceAdapter adapter;

	private final ServiceAdapter.ServiceViewHolder holder;
	private final ProductInfo2 shopService;

	ServiceImageListener(ServiceAdapter adapter,ServiceAdapter.ServiceViewHolder holder,ProductInfo2 shopService) {
		this.adapter = adapter;
		this.holder = holder;
		this.shopService = shopService;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		if(holder.icon.getTag().equals(imageUri)){
			Logger.info("info", "======imageUrl ====="+shopService.getImageUrl() );
			holder.icon.setImageBitmap(loadedImage);
		}
	}
	@Override
	public void onLoadingFailed(String imageUri, View view,
				  FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		Logger.info("info", "======imageUrl加载失败 ====="+shopService.getImageUrl()+"====原因==="+failReason.toString() );
	}
};
