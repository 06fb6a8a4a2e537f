/*
 * Click listener for one product row of the order that opens ProductDetailActivity for the product
 * at the fixed position in orderInfo's product list.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 商品点击事件监听
 */
class OrderProductClickListener implements View.OnClickListener {

    final VirtualOrderDetailActivity activity;
    private final int position;

    OrderProductClickListener(VirtualOrderDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        Bundle bundleData = new Bundle();
        // FromFlag is always 2 from this listener. The skuId string goes through Long.parseLong,
        // so a null or non-numeric id throws on the click.
        bundleData.putInt("FromFlag", 2);
        bundleData.putLong("productId", Long.parseLong(activity.orderInfo.getProducts().get(position).getSkuId()));
        intent.putExtras(bundleData);
        activity.activityContext.startActivity(intent);
    }
}
