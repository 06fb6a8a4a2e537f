/*
 * Copies stockStatus, and the flag field as service support, from the reply to the host product.
 * It then calls finishRequest and reports part 1 as loaded exactly when a body was present. An
 * error only calls finishRequest and leaves part 1 unreported.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.utils.Callbacks.LbsListener;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;
import com.weltetia.common.utils.JsonData;

class StockStatusCallback implements LbsListener {
    StockStatusCallback(ProductDetailController.Loader.StockStatusTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResponse(LbsResponse response) {
        JsonData data = response.getJson();
        if (data != null) {
            wrapper.owner.host.product.setStockStatus(data.readString("stockStatus"));
            wrapper.owner.host.product.setServiceSupported(data.readBoolean("flag"));
        }
        // finishRequest runs before setPartLoaded, so the owner is told the request finished
        // before part 1 changes.
        wrapper.owner.finishRequest();
        wrapper.owner.setPartLoaded(1, data != null);
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {
        wrapper.owner.finishRequest();
    }

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.StockStatusTask wrapper;
}
