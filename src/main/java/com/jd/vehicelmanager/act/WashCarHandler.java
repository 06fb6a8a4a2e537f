/*
 * Updates WashCarActivity's card section from load results. Message 1 shows the cards area and
 * fills in the first entry's description, price and name; messages 2 and 3 hide the card layout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.util.Logger;

class WashCarHandler extends Handler {
    final WashCarActivity activity;

    WashCarHandler(WashCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Logger.info("info",
                        activity.skuCount + "");
                activity.cardsLayout.setVisibility(View.VISIBLE);
                activity.cardLayout.setVisibility(View.VISIBLE);
                activity.divider.setVisibility(View.VISIBLE);
                // The see-more text is only ever made visible here, never hidden. With skuCount 2
                // or more it appears; with 1 it keeps whatever visibility it already had.
                if (activity.skuCount >= 2) {
                    activity.cardSeeMoreText
                            .setVisibility(View.VISIBLE);
                }
                // Only item 0 of serviceSubProjList is read, so the list must hold at least one
                // CarInfo before message 1 is sent.
                activity.dealerNameText
                        .setText(((CarInfo) activity.serviceSubProjList
                                .get(0)).getDescription());
                // The price text is "￥" followed by getFuel(); for example, 30 gives "￥30".
                activity.cardPriceText
                        .setText("￥"
                                + ((CarInfo) activity.serviceSubProjList
                                .get(0)).getFuel());
                activity.cardNameText
                        .setText(((CarInfo) activity.serviceSubProjList
                                .get(0)).getName());
                break;
            case 2:
                activity.cardLayout.setVisibility(View.GONE);
                break;
            case 3:
                activity.cardLayout.setVisibility(View.GONE);
                break;
        }
    }
}
