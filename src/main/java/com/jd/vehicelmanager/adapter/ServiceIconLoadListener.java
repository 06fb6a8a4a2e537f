/*
 * Sets a loaded service icon only if the image view still shows the same service.
 */
package com.jd.vehicelmanager.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.jd.vehicelmanager.bean.CarInfo;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ServiceIconLoadListener extends SimpleImageLoadingListener {
	final ServiceListAdapter adapter;
	private final CarInfo service;
	private final ServiceListAdapter.ServiceViewHolder holder;

	ServiceIconLoadListener(ServiceListAdapter serviceListAdapter,CarInfo service, ServiceListAdapter.ServiceViewHolder holder) {
		super();
		this.adapter = serviceListAdapter;
		this.service = service;
		this.holder = holder;
	}

	@Override
	public void onLoadingComplete(String imageUri,
			View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// ServiceListAdapter tags the icon with the brand before loading. A recycled row carries a
		// newer brand, so a late image for an older item fails this check and is dropped.
		if (service.getBrand().equals(holder.icon.getTag())) {
			holder.icon.setImageBitmap(loadedImage);
		}
	}
}
