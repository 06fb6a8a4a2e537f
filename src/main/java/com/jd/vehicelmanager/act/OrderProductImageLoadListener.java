/*
 * Image-load listener for one product row that applies the downloaded bitmap only if the target
 * ImageView's tag still equals the URL rebuilt from the brand of the product at this position.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

// 商品图片下载监听
class OrderProductImageLoadListener extends SimpleImageLoadingListener {

    final VirtualOrderDetailActivity activity;
    private final int position;
    private final ImageView imageView;

    OrderProductImageLoadListener(VirtualOrderDetailActivity activity, int position, ImageView imageView) {
        this.activity = activity;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        String url = "http://img30.image-host.example/car/s240x240_" + activity.serviceDetail.getProductList().get(position).getBrand();
        // A mismatched tag means the view now belongs to a different request, so the late bitmap
        // is dropped instead of shown in the wrong row.
        if (url.equals(imageView.getTag())) {
            imageView.setImageBitmap(loadedImage);
        }
    }

}
