/*
 * Sets the host product's easy-buy flag from the reply and then reports part 4 as loaded, while an
 * error reports part 4 as failed. A null body or a body without the key leaves the flag unchanged.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.utils.Callbacks.LbsCallback;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;

import org.json.JSONObject;

class EasyBuyCallback implements LbsCallback {
    EasyBuyCallback(ProductDetailController.Loader.EasyBuyTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResponse(LbsResponse response) {
        try {
            JSONObject json = response.getJson();
            if (json != null) {
                // getString needs a top-level easyBuy key, so text that matches only elsewhere
                // makes it throw. The catch below then skips the update.
                if (json.toString().contains("easyBuy")) {
                    String openGold = json.getString("easyBuy");
                    // Only the exact string "true" enables easy buy, so for example "TRUE" or "1"
                    // sets it to false.
                    if (openGold != null && openGold.compareTo("true") == 0) {
                        wrapper.owner.host.product.setEasyBuy(true);
                    } else {
                        wrapper.owner.host.product.setEasyBuy(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        wrapper.owner.setPartLoaded(4, true);
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {
        wrapper.owner.setPartLoaded(4, false);
    }

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.EasyBuyTask wrapper;
}
