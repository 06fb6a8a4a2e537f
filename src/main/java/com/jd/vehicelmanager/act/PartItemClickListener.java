/*
 * Opens ProductDetailActivity for the tapped row of RecommendPartsActivity.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.bean.ProductInfo2;

class PartItemClickListener implements AdapterView.OnItemClickListener
{
    final RecommendPartsActivity activity;
    
    PartItemClickListener(RecommendPartsActivity activity)
    {
        this.activity = activity;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent localIntent = new Intent(this.activity, ProductDetailActivity.class);
        Bundle localBundle = new Bundle();
        // The click position indexes serviceEntities directly, so that list must be in the same
        // order as the rows the adapter shows. Otherwise the wrong SKU id is sent.
        localBundle.putLong("productId",
                Long.valueOf(((ProductInfo2) this.activity.serviceEntities.get(position)).getSkuId()));
        // The detail screen receives productId and a FromFlag of 2 together in one Bundle attached
        // to the intent.
        localBundle.putInt("FromFlag", 2);
        localIntent.putExtras(localBundle);
        this.activity.startActivity(localIntent);
    }
}
