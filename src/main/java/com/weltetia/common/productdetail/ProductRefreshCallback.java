/*
 * Merges the refresh reply into the host product and reports part 9 as loaded. An error reports
 * part 9 as failed and leaves the product unchanged. The product must already exist, because
 * update is called on it without a null check.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.utils.Callbacks.LbsCallback;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;
import com.weltetia.common.utils.JsonData;

class ProductRefreshCallback implements LbsCallback {
    ProductRefreshCallback(ProductDetailController.Loader.ProductRefreshTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResponse(LbsResponse response) {
        JsonData j = response.getJson();
        wrapper.owner.host.product.update(j, null, 19);
        wrapper.owner.setPartLoaded(9, true);
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {
        wrapper.owner.setPartLoaded(9, false);
    }

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.ProductRefreshTask wrapper;
}
