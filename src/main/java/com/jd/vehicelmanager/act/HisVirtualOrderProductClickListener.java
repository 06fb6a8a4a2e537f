/*
 * Opens ProductDetailActivity for one product of the virtual order. The product is picked by the
 * position fixed at construction, and FromFlag 2 and the product id are passed along.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class HisVirtualOrderProductClickListener implements View.OnClickListener
{
    HisVirtualOrderProductClickListener(HisVirtualOrderDetailActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {

        Intent intent = new Intent(activity, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("FromFlag", 2);
        // The id string is parsed to a long, so a non-numeric id throws NumberFormatException.
        // position must also lie within the product list.
        bundle.putLong("productId", Long.parseLong(activity.virtualTradeEntity.getProductList().get(position).getProductId()));
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    final HisVirtualOrderDetailActivity activity;

    private final int position;
}
