/*
 * Parses the scoreList array into the host product's score list and stores orderNum as its order
 * count, then reports part 6 as loaded. An error reports part 6 as failed. The host product must
 * already exist.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.model.ScoreParser;
import com.weltetia.common.utils.Callbacks.LbsCallback;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;
import com.weltetia.common.utils.JsonArray;

class ScoreListCallback implements LbsCallback {
    ScoreListCallback(ProductDetailController.Loader.ScoreListTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResponse(LbsResponse response) {
        JsonArray data = response.getJson().optArray("scoreList");
        wrapper.owner.host.product.setScoreList(ScoreParser.parse(data, 0));
        // CountCallback also calls setOrderCount, but with the totalCount field instead of
        // orderNum.
        wrapper.owner.host.product.setOrderCount(response.getJson().readString("orderNum"));
        wrapper.owner.setPartLoaded(6, true);
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {
        wrapper.owner.setPartLoaded(6, false);
    }

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.ScoreListTask wrapper;
}
