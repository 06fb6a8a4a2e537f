/*
 * Updates the recommendation area of DoorRecommendPartsActivity by message code. Message 1 sets
 * the three tip views and binds a new MaintainPartsAdapter over the first element of recommendSkus
 * to serviceList. Messages 2 and 3 only hide the tip views.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.MaintainPartsAdapter;

/**
 * 加载加入推荐列表
 */
class DoorRecommendListHandler extends Handler {

    final DoorRecommendPartsActivity activity;

    DoorRecommendListHandler(DoorRecommendPartsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // subList(0, 1) needs recommendSkus to hold at least one element; on an empty list
                // it throws IndexOutOfBoundsException, so message 1 must be sent only after skus
                // are loaded.
                if (activity.recommendSkus.subList(0, 1) != null
                        && activity.recommendSkus.subList(0, 1).size() != 0) {
                    activity.tipsText.setVisibility(View.VISIBLE);
                    activity.tipsLine2.setVisibility(View.VISIBLE);
                    activity.tipsLine1.setVisibility(View.VISIBLE);
                } else {
                    activity.tipsText.setVisibility(View.GONE);
                    activity.tipsLine2.setVisibility(View.GONE);
                    activity.tipsLine1.setVisibility(View.GONE);
                }
                // A new adapter replaces the previous one on each message 1, and it is given only
                // the one-element view, so only the first recommended sku is listed.
                activity.cartAdapter = new MaintainPartsAdapter(activity.getApplicationContext(),
                        activity.recommendSkus.subList(0, 1), activity.imageOptions,
                        activity.imageLoader, activity.modelId, true, activity.goods);
                activity.serviceList.setAdapter(activity.cartAdapter);
                break;
            // Codes 2 and 3 have the same effect here.
            case 2:
                activity.tipsText.setVisibility(View.GONE);
                activity.tipsLine2.setVisibility(View.GONE);
                activity.tipsLine1.setVisibility(View.GONE);
                break;
            case 3:
                activity.tipsText.setVisibility(View.GONE);
                activity.tipsLine2.setVisibility(View.GONE);
                activity.tipsLine1.setVisibility(View.GONE);
                break;
        }
    }
}
