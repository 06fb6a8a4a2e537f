/*
 * Opens ProductDetailActivity for the tapped service. It passes the SKU id, the store info and
 * several fixed flags in a bundle.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class StoreIntroProductClickListener implements AdapterView.OnItemClickListener {
    
    final StoreIntroActivity activity;

    StoreIntroProductClickListener(StoreIntroActivity param) {
        activity = param;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Intent intent = new Intent(this.activity, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        // The tapped position is one past the serviceList index, so pos 1 reads item 0.
        bundle.putLong("productId", Long.valueOf(this.activity.serviceList.get(pos - 1).getSkuId()));
        // storeInfo is put as a Serializable, so its class must be serializable for the intent to
        // carry it.
        bundle.putSerializable("StoreInfo", this.activity.storeInfo);
        bundle.putBoolean("isClearCar", true);
        bundle.putInt("FromFlag", 4);
        bundle.putBoolean("isCurrentStore", true);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
