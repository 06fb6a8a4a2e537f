package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

/**
 * Spec-panel handler. The panel's loading view is hidden for every message before the panel is
 * filled or its failure or empty view is shown.
 */
class ProductDetailStateHandler extends Handler {
    final ProductDetailActivity activity;

    ProductDetailStateHandler(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.standardLoadingView.setVisibility(8);
        switch (msg.what) {
            case 1:
                this.activity.renderSkuButtons();
                break;
            case 2:
                this.activity.standardFailureView.setVisibility(0);
                break;
            case 3:
                this.activity.standardNoDataView.setVisibility(0);
                break;
            default:
                break;
        }
    }
}
