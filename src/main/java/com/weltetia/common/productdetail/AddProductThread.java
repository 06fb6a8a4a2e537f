/*
 * A background thread started by AddProductTask that names itself and then writes one product into
 * the local cart table through CartTable.addProduct.
 */
package com.weltetia.common.productdetail;

import com.weltetia.common.database.cart.CartTable;
import com.weltetia.common.model.CartSkuCount;

class AddProductThread extends Thread {
    AddProductThread(AddProductTask task, CartSkuCount product) {
        this.task = task;
        this.product = product;
    }

    @Override
    public void run() {
        setName("ShoppingController_addOneProduct");
    	CartTable.addProduct(product);
    }

    final AddProductTask task;
    private final CartSkuCount product;
}
