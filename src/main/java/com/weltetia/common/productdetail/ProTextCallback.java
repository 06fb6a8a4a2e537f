/*
 * Merges the product introduction reply into the host product and parses its proText array into
 * the introduction held by the product extras. It then reports part 2 as loaded, while an error
 * reports part 2 as failed.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.model.ProductExtras;
import com.weltetia.common.utils.Callbacks.LbsCallback;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;
import com.weltetia.common.utils.JsonData;

class ProTextCallback implements LbsCallback {
    ProTextCallback(ProductDetailController.Loader.ProTextTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResponse(LbsResponse response) {
    	//商品介绍
        JsonData data = response.getJson();
        // The host product must be non-null here, because this callback only updates it and never
        // creates it.
        wrapper.owner.host.product.update(data, null, 18);
        ProductExtras xProductExtras = wrapper.owner.host.product.getExtras();
        xProductExtras.setIntroduction(ProductExtras.parseIntroduction(data.optArray("proText")));
        wrapper.owner.setPartLoaded(2, true);
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {
        wrapper.owner.setPartLoaded(2, false);
    }

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.ProTextTask wrapper;
}
