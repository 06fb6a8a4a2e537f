/*
 * Handles the reply to a cancel-favorite request. A non-empty message field is stored as the
 * product's favorite message, and a true flag clears the product's favorite state. The owner's
 * finishRequest runs after both a response and an error.
 */
package com.weltetia.common.productdetail;

import android.text.TextUtils;

import com.weltetia.common.utils.Callbacks.LbsListener;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;
import com.weltetia.common.utils.JsonData;

class MessageCallback implements LbsListener {
    MessageCallback(ProductDetailController.Loader.CancelFavoriteTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResponse(LbsResponse response) {
        JsonData data = response.getJson();
        String message = data.readString("message");
        Boolean flag = data.readBoolean("flag");
        if (!TextUtils.isEmpty(message))
            wrapper.owner.host.product.setFavoriteMessage(message);
        // A null or false flag leaves the favorite state unchanged, so a product that was a
        // favorite stays one.
        if (flag != null && flag)
            wrapper.owner.host.product.setFavorite(false);
        wrapper.owner.finishRequest();
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {
        wrapper.owner.finishRequest();
    }

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.CancelFavoriteTask wrapper;
}
