/*
 * The result goes to the host product's hasData flag, and part 5 is then reported as loaded. An
 * error reports part 5 as failed and leaves the flag alone.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.utils.Callbacks.LbsCallback;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;
import com.weltetia.common.utils.JsonArray;

/**
 * Marks whether the response carries a non-empty "data" list.
 */
class HasDataCallback implements LbsCallback {
    HasDataCallback(ProductDetailController.Loader.HasDataTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResponse(LbsResponse response) {
        try {
            JsonArray arrays = response.getJson().optArray("data");
            // A missing data key and an empty array both give false, for example {} or
            // {"data":[]}.
            if(arrays!=null && arrays.length()>0){
                wrapper.owner.host.product.setHasData(true);
            }else{
                wrapper.owner.host.product.setHasData(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Part 5 is still reported as loaded after an exception was caught above, even though the
        // flag was then not updated.
        wrapper.owner.setPartLoaded(5, true);
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {
        wrapper.owner.setPartLoaded(5, false);
    }

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.HasDataTask wrapper;
}
