/*
 * Applies a stock-and-price reply to the host product. It clears the notice, sets the price unless
 * the request was stock-only, and updates the fare, icons, stock status, flag, delivery flag and
 * an optional sku id. Service support is then derived from the product's service flag, and the
 * stock description is delivered to the owner under the tag. A missing body or an error marks part
 * 1 as failed.
 */
package com.weltetia.common.productdetail;

import android.text.TextUtils;

import com.weltetia.common.model.IconParser;
import com.weltetia.common.model.StockInfo;
import com.weltetia.common.utils.Callbacks.LbsListener;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;
import com.weltetia.common.utils.JsonData;

class StockPriceCallback implements LbsListener {
    /**
     * When this equals "stock", the reply's jdPrice is ignored and the product keeps its current
     * price.
     */
    private final String stockType;
    /**
     * The key passed with the stock description to the owner's deliverResult.
     */
    private final String tag;

    StockPriceCallback(ProductDetailController.Loader.StockPriceTask wrapper, String stockType, String tag) {
        this.wrapper = wrapper;
        this.stockType = stockType;
        this.tag = tag;
    }

    @Override
    public void onResponse(LbsResponse response) {
        JsonData json = response.getJson();

        if (json != null) {
            // The notice is reset to empty on every reply that has a body, before any field is
            // read.
            wrapper.owner.host.product.setNotice("");
            if (!"stock".equals(stockType)) {
                wrapper.owner.host.product.setJdPrice(json.readString("jdPrice"));
            }
            String fare = json.readString("fare");
            StockInfo stock = wrapper.owner.host.product.getStockInfo();
            stock.setFare(fare);
            wrapper.owner.host.product.setIcons(IconParser.parse(json.optArray("iconList")));
            wrapper.owner.host.product.setStockStatus(json.readString("stockStatus"));
            wrapper.owner.host.product.setFlag(json.readString("flag"));
            wrapper.owner.host.product.setDeliveryFlag(json.readString("deliveryFlag"));

            //记录jdPrice返回的skuId字段，如果其不为空，则让它覆盖掉前面返回的skuId
            String skuId = json.readString("skuId");
            if (!TextUtils.isEmpty(skuId))
                wrapper.owner.host.product.setSkuId(skuId);

            String serFlag = wrapper.owner.host.product.getServiceFlag();
            // Only the exact string "true" turns service support on, so null, empty or "TRUE" turn
            // it off.
            if (!TextUtils.isEmpty(serFlag) && "true".equals(serFlag))
            	wrapper.owner.host.product.setServiceSupported(true);
            else
            	wrapper.owner.host.product.setServiceSupported(false);

            String stockStr = wrapper.owner.host.product.getStockDescription();
            wrapper.owner.deliverResult(tag, stockStr);

            // finishRequest runs for every response, with or without a body.
            wrapper.owner.finishRequest();
        } else {
            // A reply with a body never marks part 1 as loaded here; only failures touch part 1.
            wrapper.owner.setPartLoaded(1, false);
            wrapper.owner.finishRequest();
        }
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {
        wrapper.owner.setPartLoaded(1, false);
        wrapper.owner.finishRequest();
    }

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.StockPriceTask wrapper;
}
