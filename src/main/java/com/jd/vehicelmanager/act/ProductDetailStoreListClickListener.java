/*
 * Store-list tap handler. With network, a clear-car product that already has a store hands the tap
 * to the store row; otherwise StoreListActivity opens for this product's SKU. Without network, a
 * toast is shown.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

class ProductDetailStoreListClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    ProductDetailStoreListClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(this.activity.getApplicationContext())) {
            if (this.activity.clearCar && this.activity.storeInfo != null) {
                // performClick runs whatever click listener storeInfoLayout has, instead of
                // opening the store list.
                this.activity.storeInfoLayout.performClick();
                return;
            }
            Intent intent = new Intent(this.activity, StoreListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("IsReal", false);
            // productId is converted to its text form for the skuId extra.
            bundle.putString("skuId", new StringBuilder(String.valueOf(this.activity.productId)).toString());
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            return;
        }
        // A missing network blocks both paths, including the hand-off to the store row.
        ToastUtil.showToast(this.activity.getApplicationContext(), "网络出错，请检查网络配置！");
    }
}
