/*
 * Extends the shopping controller's add-product listener. After the base class handles a
 * successful add, a result with data starts a background thread that writes the product to the
 * local cart table. The optional completion runnable is then posted to the activity. Failures are
 * left entirely to the base class.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.model.CartSkuCount;
import com.weltetia.common.model.cart.SkuAddResult;
import com.weltetia.common.host.HostActivity;

class AddProductTask extends ShoppingController.AddProductListener {
    AddProductTask(HostActivity controller, Runnable onComplete, HostActivity activity, CartSkuCount product) {
        super(controller);
        this.onComplete = onComplete;
        this.controller = activity;
        this.product = product;
    }

    @Override
    public void onFailure(String result) {
        super.onFailure(result);
    }

    @Override
    public void onSuccess(SkuAddResult result) {
        super.onSuccess(result);
        if (result.getData() != null) {
            new AddProductThread(this, product).start();
        }
        // The runnable is posted even when the result carried no data and no cart write was
        // started.
        if (onComplete != null)
            controller.post(onComplete);
    }

    private final Runnable onComplete;
    private final HostActivity controller;
    private final CartSkuCount product;
}
