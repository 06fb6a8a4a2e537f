/*
 * Updates ShoppingCartActivity's store section when the store lookup ends, after first hiding the
 * loading layout. Message 1 shows the store info layout with the recent-service-store tip and
 * fills it from selectedStore. Messages 2, 3 and 4 each hide the info layout and show the store
 * selection layout instead.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ShoppingCartHandler extends Handler {

    final ShoppingCartActivity activity;

    ShoppingCartHandler(ShoppingCartActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.loadingLayout.setVisibility(View.GONE);
        switch (msg.what){
            case 1:
                activity.storeInfoLayout.setVisibility(View.VISIBLE);
                activity.selectStoreTipText.setText("最近服务门店");
                activity.showStoreInfo(activity.selectedStore);
                break;
            case 2:
                activity.storeInfoLayout.setVisibility(View.GONE);
                activity.selectStoreLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                activity.storeInfoLayout.setVisibility(View.GONE);
                activity.selectStoreLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                activity.storeInfoLayout.setVisibility(View.GONE);
                activity.selectStoreLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
