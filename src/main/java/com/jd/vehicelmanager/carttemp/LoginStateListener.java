/*
 * Reacts to the login SDK's callbacks. onDone applies any pending update of selectedItems,
 * re-enables submitting and reloads the cart. Result codes 11 to 14 in onData, and any onMessage,
 * send the user to login; the codes also disable submitting.
 */
package com.jd.vehicelmanager.carttemp;

class LoginStateListener implements jd.wjlogin_sdk.listener.SimpleListener {

    final ShoppingCartActivity activity;

    LoginStateListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        if (ShoppingCartActivity.pendingRefresh) {
            // The static flag is cleared before updateCartItems so the pending update runs only
            // once, and selectedItems is emptied afterwards.
            ShoppingCartActivity.pendingRefresh = false;
            activity.updateCartItems(activity.selectedItems);
            activity.selectedItems.clear();
        }
        activity.canSubmit = true;
        activity.loadCart();
    }

    @Override
    public void onData(jd.wjlogin_sdk.model.ApiResult result) {
        if (result.getCode() == 11
                || result.getCode() == 12
                || result.getCode() == 13
                || result.getCode() == 14) {
            activity.canSubmit = false;
            activity.gotoLogin();
        }
    }

    @Override
    public void onMessage(String paramString) {
        activity.gotoLogin();
    }

}
