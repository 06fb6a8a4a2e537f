/*
 * Loads the main product info reply. The basicInfo object creates or updates the host product, and
 * the recommendList and yanBaoInfo arrays, showClick and supportSizeType fill in the product and
 * its extras. Favorite, feature, label and activity fields are then copied from the extras onto
 * the product. The stock description is delivered to the owner under the key, and finishRequest
 * ends the request. An error response only clears the static loading flag, and only while the host
 * is active.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.model.CartSkuCount;
import com.weltetia.common.model.StockInfo;
import com.weltetia.common.model.ProductExtras;
import com.weltetia.common.utils.Callbacks.LbsListener;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;
import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

import java.util.List;

import org.json.JSONException;

class ProductInfoCallback implements LbsListener {
    /**
     * The tag under which the stock description is passed to the owner's deliverResult.
     */
    private final String key;

    ProductInfoCallback(ProductDetailController.Loader.ProductInfoTask wrapper, String key) {
        this.wrapper = wrapper;
        this.key = key;
    }

    @Override
    public void onResponse(LbsResponse response) {
        JsonData jData = null;
        JsonArray data = null;
        JsonArray data1 = null;
        String showClick = null;
        Integer sizeType = null;
        try {
            // All fields are read before the product is touched. A JSONException stops the rest of
            // this block and finishes the request without touching the extras below.
            JsonData json = response.getJson();
            jData = json.getObject("basicInfo");
            data = json.getArray("recommendList");
            data1 = json.getArray("yanBaoInfo");
            showClick = json.readString("showClick");
            sizeType = json.readInteger("supportSizeType");
            // A product is built from basicInfo when none exists yet; otherwise basicInfo is
            // merged into the existing one.
            if (wrapper.owner.host.product == null) {
                wrapper.owner.host.product = new CartSkuCount(jData, null, 28);
            } else {
                wrapper.owner.host.product.update(jData, null, 28);
            }
            // A missing supportSizeType keeps the product's current value instead of replacing it
            // with null.
            if(sizeType != null){
            	wrapper.owner.host.product.setSupportSizeType(sizeType);
            }
        } catch (JSONException e) {
            wrapper.owner.finishRequest();
            return;
        }
        // Reached only when every read above succeeded, and the refreshed flag is cleared before
        // the extras are filled.
        wrapper.owner.host.product.setRefreshed(false);
        ProductExtras xProductExtras = wrapper.owner.host.product.getExtras();

        List xProductRecommends = (List) xProductExtras.parseRecommendList(data);
        xProductExtras.setRecommendList(xProductRecommends);
        xProductExtras.setYanBaoInfo(xProductExtras.parseYanBaoInfo(data1));
        xProductExtras.setShowClick(showClick);

        wrapper.owner.host.product.setFavorite(xProductExtras.isFavorite());
        wrapper.owner.host.product.setFeature(xProductExtras.getFeature());

        wrapper.owner.host.product.setLabel(xProductExtras.getLabel());
        wrapper.owner.host.product.setActivityText(xProductExtras.getActivityText());
        wrapper.owner.host.product.setActivityUrl(xProductExtras.getActivityUrl());

        StockInfo stockInfo = wrapper.owner.host.product.getStockInfo();
        // Without stock info the owner receives nothing for the key, but the request still
        // finishes.
        if(stockInfo != null){
            String stockStr = stockInfo.getDescription();
            wrapper.owner.deliverResult(key, stockStr);
        }
        wrapper.owner.finishRequest();
    }

    @Override
    public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {if(wrapper.owner.host.isActive()) ProductDetailController.loading = false;}

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.ProductInfoTask wrapper;
}
