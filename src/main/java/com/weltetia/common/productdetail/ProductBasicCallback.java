/*
 * Loads the basic product reply into the host's product, creating the product when there is none
 * and merging into it otherwise. The nested sku, stock and price details are then copied onto the
 * product's flat fields. Success calls the owner's finishRequest. A parsing exception or an error
 * response clears the controller's static loading flag instead, but only while the host is active,
 * and neither of them calls finishRequest.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.model.CartSkuCount;
import com.weltetia.common.model.StockInfo;
import com.weltetia.common.model.PriceInfo;
import com.weltetia.common.model.SkuDetail;
import com.weltetia.common.utils.Callbacks.LbsListener;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;
import com.weltetia.common.utils.JsonData;

class ProductBasicCallback implements LbsListener {
    ProductBasicCallback(ProductDetailController.Loader.ProductBasicTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResponse(LbsResponse response) {
        try {
            JsonData json = response.getJson();
            // Because it can create the product, this callback, unlike the merge-only callbacks,
            // does not need the product to exist beforehand.
            if(wrapper.owner.host.product == null){
                wrapper.owner.host.product = new CartSkuCount(json, null, 3);
            }else {
                wrapper.owner.host.product.update(json, null, 3);
            }

            // The flat name, image, stock and price fields are copied from the nested details. Any
            // exception abandons the remaining copies and is handled like an error response.
            SkuDetail skuDetail = wrapper.owner.host.product.getSkuDetail();
            wrapper.owner.host.product.setMainSkuId(skuDetail.getSkuId());
            wrapper.owner.host.product.setName(skuDetail.getName());
            wrapper.owner.host.product.setImageUrl(skuDetail.getImageUrl());
            wrapper.owner.host.product.setBrandId(skuDetail.getBrandId());
            
            StockInfo stock = wrapper.owner.host.product.getStockInfo();
            wrapper.owner.host.product.setStockStatus(stock.getStockStatus());
            wrapper.owner.host.product.setServiceSupported(stock.isServiceSupported());

            PriceInfo priceInfo = wrapper.owner.host.product.getPriceInfo();
            // setJdPrice takes the base price info, while the display price comes from the
            // separate own price info.
            wrapper.owner.host.product.setJdPrice(priceInfo.getPrice());
            PriceInfo own = wrapper.owner.host.product.getOwnPriceInfo();
            wrapper.owner.host.product.setDisplayPrice(own.getDisplayPrice());
        } catch (Exception e) {
            // When the host is no longer active, the loading flag is left as it is.
            if(wrapper.owner.host.isActive()) ProductDetailController.loading = false;
            return;
        }
        // This runs only when parsing succeeded.
        wrapper.owner.finishRequest();
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {if(wrapper.owner.host.isActive()) ProductDetailController.loading = false;}

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.ProductBasicTask wrapper;
}
