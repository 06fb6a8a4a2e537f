package com.jd.vehicelmanager.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.h.a.b.a.b_2;
import com.h.a.b.f.d;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.util.Logger;

/**
 * Callback for one row's icon. It keeps the holder and entry from the bind that started the load.
 */
class DistanceImageListener extends d {
	
    private final SubServiceAdapter.SubServiceViewHolder holder;
    private final CarInfo subService;
    
    final SubServiceAdapter adapter;

    DistanceImageListener(SubServiceAdapter adapter, SubServiceAdapter.SubServiceViewHolder holder, CarInfo subService) {
    	this.adapter = adapter;
        this.holder = holder;
        this.subService = subService;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
        // The holder may have been rebound since the load started. The bitmap is set only if the
        // icon's tag still equals this URI, which keeps stale images out of recycled rows.
        if(holder.icon.getTag().equals(imageUri)){
        	Logger.info("info", "======imageUrl ====="+subService.getBrand());
        	holder.icon.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        super.a(imageUri, view, failReason);
        Logger.info("info", "======imageUrl加载失败 ====="+subService.getBrand()+"===="+"原因==="+failReason.toString());
    }
}
