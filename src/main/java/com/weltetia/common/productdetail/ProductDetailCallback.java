/*
 * Merges the product detail reply into the host product and reports part 3 as loaded, or part 3 as
 * failed on error. The host product must already be non-null, because update is called on it
 * directly.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.utils.Callbacks.LbsCallback;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;

class ProductDetailCallback implements LbsCallback {
    ProductDetailCallback(ProductDetailController.Loader.ProductDetailTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResponse(LbsResponse response) {
        wrapper.owner.host.product.update(response.getJson(), null, 15);
        wrapper.owner.setPartLoaded(3, true);
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {
        wrapper.owner.setPartLoaded(3, false);
    }

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.ProductDetailTask wrapper;
}
