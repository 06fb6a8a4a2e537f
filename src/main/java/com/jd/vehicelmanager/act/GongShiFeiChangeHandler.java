/*
 * Resets the search of GongShiFeiChangeActivity. Every message re-enables the price filter,
 * popular and sales-volume controls. Messages 1 and 2 each replace condition with a new one on
 * page 1, with order index and type 0 and empty brand and price, and then run showSearchResult
 * with it.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.bean.GoodsSearchCondition;

/**
 * 重置筛选条件并重新搜索
 */
class GongShiFeiChangeHandler extends Handler {

    final GongShiFeiChangeActivity activity;

    GongShiFeiChangeHandler(GongShiFeiChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // These controls are re-enabled for every message code, including codes the switch
        // ignores.
        activity.priceFilterLayout.setClickable(true);
        activity.popularText.setClickable(true);
        activity.saleVolumeText.setClickable(true);
        switch (msg.what) {
            case 1:
                // A new object is created rather than edited, so every other field of the previous
                // condition is dropped.
                activity.condition = new GoodsSearchCondition();
                activity.condition.setOrderIndex(0);
                activity.condition.setOrderType(0);
                activity.condition.setPageIndex(1);
                activity.condition.setBrand("");
                activity.condition.setPrice("");
                activity.showSearchResult(activity.condition);
                break;
            // Code 2 performs exactly the same reset as code 1.
            case 2:
                activity.condition = new GoodsSearchCondition();
                activity.condition.setOrderIndex(0);
                activity.condition.setOrderType(0);
                activity.condition.setPageIndex(1);
                activity.condition.setBrand("");
                activity.condition.setPrice("");
                activity.showSearchResult(activity.condition);
                break;
        }
    }
}
