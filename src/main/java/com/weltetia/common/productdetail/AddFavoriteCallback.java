/*
 * Handles the reply to an add-to-favorites request on the host's product. A non-empty addFavorite
 * message is stored as the product's favorite message, and a true flag marks the product as a
 * favorite. The owner's finishRequest runs after both a response and an error, while progress and
 * cancel events change nothing.
 */
package com.weltetia.common.productdetail;

import android.text.TextUtils;

import com.weltetia.common.utils.Callbacks.LbsListener;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;
import com.weltetia.common.utils.JsonData;

class AddFavoriteCallback implements LbsListener {
    AddFavoriteCallback(ProductDetailController.Loader.AddFavoriteTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResponse(LbsResponse response) {
        JsonData data = response.getJson();
        String message = data.readString("addFavorite");
        Boolean flag = data.readBoolean("flag");
        if (!TextUtils.isEmpty(message))
            wrapper.owner.host.product.setFavoriteMessage(message);
        // A null or false flag leaves the product's favorite state as it was.
        if (flag != null && flag)
            wrapper.owner.host.product.setFavorite(true);
        wrapper.owner.finishRequest();
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {
        wrapper.owner.finishRequest();
    }

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.AddFavoriteTask wrapper;
}
