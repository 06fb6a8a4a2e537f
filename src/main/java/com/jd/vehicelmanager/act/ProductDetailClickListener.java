/*
 * Click listener bound to one product row. It opens ProductDetailActivity with FromFlag 2 and the
 * productId of the product at that position in virtualTradeEntity.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

class ProductDetailClickListener implements OnClickListener {
    final VirtualPayResultActivity activity;
    private final int position;

    ProductDetailClickListener(final VirtualPayResultActivity activity,
	    final int position) {
	this.activity = activity;
	this.position = position;
    }

    @Override
    public void onClick(final View v) {
	Intent intent = null;
	intent = new Intent(activity, ProductDetailActivity.class);
	final Bundle bundle = new Bundle();
	bundle.putInt("FromFlag", 2);
	// skuId is parsed when the click happens: "100234" becomes 100234L. A non-numeric or null
	// skuId throws, and the position must still be a valid index in the product list.
	bundle.putLong("productId",
		Long.parseLong(activity.virtualTradeEntity.getProductList()
			.get(position).getSkuId()));
	intent.putExtras(bundle);
	activity.startActivity(intent);
    }
}
