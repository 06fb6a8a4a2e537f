/*
 * Receives image-load callbacks for one row of SubServiceAdapter and puts the bitmap into that
 * row's icon only if the icon still carries the same image URI. The adapter tags the icon with the
 * entry's image URI before it starts the load. The tag is checked again here because a recycled
 * row may have been rebound to another entry by the time the image arrives.
 */
package com.jd.vehicelmanager.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.util.Logger;

class DistanceImageListener extends SimpleImageLoadingListener {
	
    private final SubServiceAdapter.SubServiceViewHolder holder;
    private final CarInfo subService;
    
    final SubServiceAdapter adapter;

    DistanceImageListener(SubServiceAdapter adapter, SubServiceAdapter.SubServiceViewHolder holder, CarInfo subService) {
    	this.adapter = adapter;
        this.holder = holder;
        this.subService = subService;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        if(holder.icon.getTag().equals(imageUri)){
        	Logger.info("info", "======imageUrl ====="+subService.getBrand());
        	holder.icon.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // On failure this listener only logs the brand value and the reason.
        Logger.info("info", "======imageUrl加载失败 ====="+subService.getBrand()+"===="+"原因==="+failReason.toString());
    }
}
