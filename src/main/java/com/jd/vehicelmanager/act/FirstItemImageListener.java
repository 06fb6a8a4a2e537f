package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.h.a.b.f.d;

class FirstItemImageListener extends d {
    final VirtualPayResultActivity activity;
    private final ImageView imageView;

    FirstItemImageListener(final VirtualPayResultActivity activity,
	    final ImageView imageView) {
	this.activity = activity;
	this.imageView = imageView;
    }

    @Override
    public void a(final String imageUri, final View view,
	    final Bitmap loadedImage) {
	super.a(imageUri, view, loadedImage);
	final String pwd = activity.tradeInfo.getAttachments().get(0).getPassword();
	if (pwd.equals(imageView.getTag())) {
	    imageView.setImageBitmap(loadedImage);
	}
    }
}
