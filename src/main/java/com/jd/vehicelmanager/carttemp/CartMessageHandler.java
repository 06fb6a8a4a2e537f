/*
 * Dispatches cart actions posted with an item or group in msg.obj. 120 updates an item's count,
 * 121 removes an item, 124 toggles an item's check, 125 toggles a whole shop and 126 settles one
 * shop group. Each case casts obj, so the sender must attach a CartItem for 120, 121 and 124 and a
 * CartGroup for 125 and 126.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;

class CartMessageHandler extends Handler {

    final ShoppingCartActivity activity;

    CartMessageHandler(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 120:
                CartItem item = (CartItem) msg.obj;
                activity.updateItemCount(item);
                break;
            case 121:
                CartItem citem = (CartItem) msg.obj;
                activity.removeItem(citem);
                break;
            case 124:
                CartItem itemCheck = (CartItem) msg.obj;
                // In edit mode the tap flips the item's membership in checkedItems, then the
                // select-all box is synced with isAllChecked. Outside edit mode the toggle is left
                // to toggleItemCheck.
                if (ShoppingCartActivity.editMode) {
                    // contains and remove rely on CartItem equality, so a second tap on the same
                    // item must match the stored entry to uncheck it.
                    if (activity.checkedItems.contains(itemCheck))
                        activity.checkedItems.remove(itemCheck);
                    else
                        activity.checkedItems.add(itemCheck);

                    if (activity.isAllChecked()) {
                        activity.checkAllBox.setChecked(true);
                    } else {
                        activity.checkAllBox.setChecked(false);
                    }
                } else {
                    activity.toggleItemCheck(itemCheck);
                }
                break;
            case 125:
                CartGroup shop = (CartGroup) msg.obj;
                activity.toggleShopCheck(shop);
                break;
            case 126:
                CartGroup vshop = (CartGroup) msg.obj;
                activity.settleShopGroup(vshop);
                break;
        }
    }
}
