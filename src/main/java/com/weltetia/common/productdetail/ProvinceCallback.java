/*
 * Reads the provinces array from the reply, parses it into option items on the host product and
 * then calls the owner's finishRequest. An error only calls finishRequest.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.model.OptionItem;
import com.weltetia.common.utils.Callbacks.LbsListener;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;
import com.weltetia.common.utils.JsonArray;

import org.json.JSONException;

class ProvinceCallback implements LbsListener {
    ProvinceCallback(ProductDetailController.Loader.ProvinceTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResponse(LbsResponse response) {
        try {
            JsonArray data = response.getJson().getArray("provinces");
            // A null array leaves the product's province list unchanged.
            if (data != null) {
                wrapper.owner.host.product.setProvinces(OptionItem.parseList(data, 0));
            }
        } catch (JSONException e) {}
        wrapper.owner.finishRequest();
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {
        wrapper.owner.finishRequest();
    }

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.ProvinceTask wrapper;
}
