/*
 * Stores the reply's totalCount string as the host product's total count and reports part 7 as
 * loaded, or part 7 as failed on error. The host product must already exist. CountCallback reads
 * the same key but stores it as the order count instead.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.utils.Callbacks.LbsCallback;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;

class TotalCountCallback implements LbsCallback {
    TotalCountCallback(ProductDetailController.Loader.TotalCountTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResponse(LbsResponse response) {
        wrapper.owner.host.product.setTotalCount(response.getJson().readString("totalCount"));
        wrapper.owner.setPartLoaded(7, true);
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {
        wrapper.owner.setPartLoaded(7, false);
    }

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.TotalCountTask wrapper;
}
