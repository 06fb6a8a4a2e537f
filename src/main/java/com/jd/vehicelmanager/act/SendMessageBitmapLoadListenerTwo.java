package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.view.View;

import com.h.a.b.f.d;

class SendMessageBitmapLoadListenerTwo extends d {

	private final SendMessageActivity activity;

	SendMessageBitmapLoadListenerTwo(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {
		super.a(imageUri, view, bitmap);
		// The bitmap passed in is shown in productImageView after the superclass call.
		activity.productImageView.setImageBitmap(bitmap);
	}
}
