/*
 * Stores the reply's totalCount string as the host product's order count and reports part 8 to the
 * owner as loaded, or as failed on error. The host product must already exist, because it is used
 * without a null check.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.utils.Callbacks.LbsCallback;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;

class CountCallback implements LbsCallback {
    CountCallback(ProductDetailController.Loader.CountTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResponse(LbsResponse response) {
        wrapper.owner.host.product.setOrderCount(response.getJson().readString("totalCount"));
        wrapper.owner.setPartLoaded(8, true);
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {
        wrapper.owner.setPartLoaded(8, false);
    }

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.CountTask wrapper;
}
