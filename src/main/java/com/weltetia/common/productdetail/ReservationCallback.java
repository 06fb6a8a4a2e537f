/*
 * Applies a reservation reply to the host product. A ProductInfo parsed from the JSON updates the
 * product's stock info, its activity, reservable, icon and easy-buy fields, the reservation fields
 * of its extras, and its prices. The host's reservationLoaded flag is then set and part 12 is
 * reported as loaded. finishRequest runs after every response, including one dropped because there
 * is no product and one whose processing threw.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.model.StockInfo;
import com.weltetia.common.model.ProductExtras;
import com.weltetia.common.model.PriceInfo;
import com.weltetia.common.model.ProductInfo;
import com.weltetia.common.utils.Callbacks.LbsListener;
import com.weltetia.common.utils.Callbacks.LbsError;
import com.weltetia.common.utils.Callbacks.LbsResponse;
import com.weltetia.common.utils.JsonData;

class ReservationCallback implements LbsListener {
    ReservationCallback(ProductDetailController.Loader.ReservationTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResponse(LbsResponse response) {
        try {
            JsonData json = response.getJson();
            // With no product yet the whole reply is dropped, and neither reservationLoaded nor
            // part 12 is set.
            if(wrapper.owner.host.product != null){
                ProductInfo pi = new ProductInfo(json);
                StockInfo stock = wrapper.owner.host.product.getStockInfo();
                stock.setStockStatus(pi.getStockStatus());
                stock.setFare(pi.getFare());
                stock.setDeliveryInfo(pi.getDeliveryInfo());
                stock.setRegion(pi.getRegion());
                stock.setFare(pi.getFareDetail());
                stock.setDeliveryInfo(pi.getDeliveryDetail());

                wrapper.owner.host.product.setActivityText(pi.getActivityText());
                wrapper.owner.host.product.setActivityUrl(pi.getActivityUrl());
                wrapper.owner.host.product.setReservable(pi.isReservable());
                wrapper.owner.host.product.setIcons(pi.getIcons());
                wrapper.owner.host.product.setEasyBuy(pi.isEasyBuy());

                // These three fields are copied back from the stock info that was just updated, so
                // this setEasyBuy replaces the value set from pi just before it.
                wrapper.owner.host.product.setStockStatus(stock.getStockStatus());
                wrapper.owner.host.product.setEasyBuy(stock.isEasyBuy());
                wrapper.owner.host.product.setServiceSupported(stock.isServiceSupported());
                wrapper.owner.host.product.setYuyueInfo(json.optObject("yuyueInfo"));
                
                ProductExtras extras = wrapper.owner.host.product.getExtras();
                extras.setReservationStart(pi.getReservationStart());
                extras.setReservationEnd(pi.getReservationEnd());
                extras.setIntroduction(pi.getIntroduction());
                extras.setActivityText(pi.getActivityText());
                extras.setActivityUrl(pi.getActivityUrl());
                extras.setIntroduction(pi.getIntroductionDetail());
                extras.setReservationCount(pi.getReservationCount());
                extras.setReserving(pi.isReserving());
                // The favorite and activity fields on the product are taken from the extras after
                // the extras received pi's activity values.
                wrapper.owner.host.product.setFavorite(extras.isFavorite());
                wrapper.owner.host.product.setActivityText(extras.getActivityText());
                wrapper.owner.host.product.setActivityUrl(extras.getActivityUrl());

                PriceInfo priceInfo = wrapper.owner.host.product.getPriceInfo();
                wrapper.owner.host.product.setJdPrice(priceInfo.getPrice());
                PriceInfo own = wrapper.owner.host.product.getOwnPriceInfo();
                wrapper.owner.host.product.setDisplayPrice(own.getDisplayPrice());

                // Set only after every copy above succeeded, so an earlier exception leaves both
                // this flag and part 12 untouched.
                wrapper.owner.host.reservationLoaded = true;

                wrapper.owner.setPartLoaded(12, true);
            }
        } catch (Exception e) {}
        wrapper.owner.finishRequest();
    }

    @Override public void onProgress(int current, int total) {}

    @Override
    public void onError(LbsError error) {ProductDetailController.loading = false;}

    @Override
    public void onCancel() {}

    final ProductDetailController.Loader.ReservationTask wrapper;
}
