/*
 * Positive-button handler of a confirmation dialog. It passes the activity's checkedItems to
 * updateCartItems, reading the set when the button is clicked.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.DialogInterface;

class ClearCartConfirmListener implements DialogInterface.OnClickListener {

    final ShoppingCartActivity activity;

    ClearCartConfirmListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.updateCartItems(activity.checkedItems);
    }
}
