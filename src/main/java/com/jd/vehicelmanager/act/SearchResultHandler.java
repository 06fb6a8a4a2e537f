/*
 * Resets sorting and filters and reloads the product list after a search message. Any message
 * first re-enables the price, popularity and sales sort controls. Messages 1 and 2 then replace
 * searchCondition with a fresh one: page 1, order index and type 0, empty brand and price. Results
 * are then shown; other codes stop after re-enabling.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.bean.GoodsSearchCondition;

class SearchResultHandler extends Handler {

    final MySearchActivity activity;

    SearchResultHandler(MySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.priceFilterLayout.setClickable(true);
        activity.popularText.setClickable(true);
        activity.saleVolumeText.setClickable(true);

        switch (msg.what) {
            case 1:// 成功
                // A new object is created rather than reset, so a keyword source set on the old
                // condition is not carried over.
                activity.searchCondition = new GoodsSearchCondition();
                activity.searchCondition.setOrderIndex(0);
                activity.searchCondition.setOrderType(0);
                activity.searchCondition.setPageIndex(1);
                activity.searchCondition.setBrand("");
                activity.searchCondition.setPrice("");

                /**
                 * 展示商品列表
                 */
                activity.showResults(activity.searchCondition);
                break;

            case 2:
                activity.searchCondition = new GoodsSearchCondition();
                activity.searchCondition.setOrderIndex(0);
                activity.searchCondition.setOrderType(0);
                activity.searchCondition.setPageIndex(1);
                activity.searchCondition.setBrand("");
                activity.searchCondition.setPrice("");

                activity.showResults(activity.searchCondition);
                break;

            default:
                break;
        }
    }
}
