/*
 * Encodes the comment photos and the shop photos of SendMessageActivity into two Base64 strings,
 * productImageData and shopImageData, with entries joined by ';'.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;

class SendMessageImageUploadTask implements Runnable {
	private final SendMessageActivity activity;

	SendMessageImageUploadTask(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 商品图片处理
		activity.productImageData = "";
		for (int index = 0; index < activity.commentPhotos.size(); index++) {
			try {
				Bitmap bitmap = activity.loadBitmapFile(activity.commentPhotos
						.get(index));
				activity.productImageData += activity.bitmapToBase64(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (index < activity.commentPhotos.size() - 1) {
				activity.productImageData += ";";
			}
		}

		// 店铺图片处理
		activity.shopImageData = "";
		for (int i = 0; i < activity.shopPhotos.size(); i++) {
			try {
				Bitmap bitmap = activity.loadBitmapFile(activity.shopPhotos
						.get(i));
				activity.shopImageData += activity.bitmapToBase64(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (i < activity.shopPhotos.size() - 1) {
				activity.shopImageData += ";";
			}
		}

	}
}
