package com.jd.vehicelmanager.carttemp;

class LoginStateListener implements jd.wjlogin_sdk.a.a.c {

    final ShoppingCartActivity activity;

    LoginStateListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // A pending refresh runs only once. The flag is cleared first, then selectedItems is sent
        // and emptied.
        if (ShoppingCartActivity.pendingRefresh) {
            ShoppingCartActivity.pendingRefresh = false;
            activity.updateCartItems(activity.selectedItems);
            activity.selectedItems.clear();
        }
        activity.canSubmit = true;
        activity.loadCart();
    }

    @Override
    public void a(jd.wjlogin_sdk.b.d result) {
        // Only result codes 11 to 14 send the user to login. Other codes change nothing.
        if (result.a() == 11
                || result.a() == 12
                || result.a() == 13
                || result.a() == 14) {
            activity.canSubmit = false;
            activity.gotoLogin();
        }
    }

    @Override
    public void a(String paramString) {
        activity.gotoLogin();
    }

}
