package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.h.a.b.f.d;

class OrderHeaderImageListener extends d {
    final VirtualPayResultActivity activity;
    private final ImageView imageView;

    OrderHeaderImageListener(final VirtualPayResultActivity activity,
	    final ImageView imageView) {
	this.activity = activity;
	this.imageView = imageView;
    }

    @Override
    public void a(final String arg0, final View arg1, final Bitmap arg2) {
	super.a(arg0, arg1, arg2);
	if (activity.virtualTradeEntity.getStore().getImages()
		.equals(imageView.getTag())) {
	    imageView.setImageBitmap(arg2);
	}
    }
}
