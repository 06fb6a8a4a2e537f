/*
 * Store-row tap handler for ProductDetailActivity. It opens StoreIntroActivity for the selected
 * store when the network is available and shows a network error toast otherwise.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

/**
 * Opens the store introduction when storeInfo is set, unless currentStore and clearCar are also set.
 */
class ProductDetailStoreClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    ProductDetailStoreClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Example: with currentStore and clearCar both true and a store set, the tap returns here.
        // With clearCar false and the same store, it goes on to open the intro.
        if (this.activity.currentStore && this.activity.clearCar && this.activity.storeInfo != null) {
            return;
        }
        if (this.activity.storeInfo == null) {
            return;
        }
        // Past the early returns, storeInfo is non-null when it is read below.
        if (NetworkUtil.isNetworkAvailable(this.activity.getApplicationContext())) {
            Intent intent = new Intent(this.activity, StoreIntroActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("IsReal", false);
            // The intro screen gets the store both as its catId and as the serialized StoreInfo,
            // with IsReal false and selectedAlready true.
            bundle.putLong("catId", this.activity.storeInfo.getCatId());
            bundle.putSerializable("StoreInfo", this.activity.storeInfo);
            bundle.putBoolean("selectedAlready", true);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            return;
        }
        // This toast is reached only when storeInfo is set and the network is down.
        ToastUtil.showToast(this.activity.getApplicationContext(), "网络出错，请检查网络配置！");
    }
}
