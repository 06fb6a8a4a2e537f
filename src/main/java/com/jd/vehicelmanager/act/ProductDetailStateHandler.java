/*
 * Drives the SKU option area. Every message hides the standard loading view; then 1 renders the
 * option buttons, 2 shows the failure view and 3 shows the no-data view, while other codes only
 * hide loading.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProductDetailStateHandler extends Handler {
    final ProductDetailActivity activity;

    ProductDetailStateHandler(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.standardLoadingView.setVisibility(View.GONE);
        switch (msg.what) {
            case 1:
                this.activity.renderSkuButtons();
                break;
            case 2:
                this.activity.standardFailureView.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.activity.standardNoDataView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
