/*
 * Refreshes the cart list on request. Message 3 reuses or creates the CartGroupAdapter2 over
 * shopGroups, then calls requestWareMessage. Message 5 switches between the empty layout and the
 * edit button depending on shopGroups. Message 6 only notifies an adapter that already exists.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CartUiHandler extends Handler {

    final ShoppingCartActivity activity;

    CartUiHandler(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                if (activity.cartAdapter != null) {
                    activity.cartAdapter.notifyDataSetChanged();
                } else {
                    // The adapter is created once, with editMode and loadHandler as they are at
                    // that moment. Later messages only call notifyDataSetChanged on it.
                    activity.cartAdapter = new CartGroupAdapter2(activity,
                            activity.shopGroups, activity.loadHandler, ShoppingCartActivity.editMode, activity.imageOptions,
                            activity.imageLoader);
                    activity.cartListView.setAdapter(activity.cartAdapter);
                }
                activity.requestWareMessage();
                break;
            case 5:
                // A null list counts as empty, so message 5 shows the empty layout even before any
                // cart has been parsed.
                if (activity.shopGroups == null || activity.shopGroups.size() <= 0) {
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                    activity.editButton.setVisibility(View.GONE);
                } else {
                    activity.noDataLayout.setVisibility(View.GONE);
                    activity.editButton.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                if (activity.cartAdapter != null) {
                    activity.cartAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
