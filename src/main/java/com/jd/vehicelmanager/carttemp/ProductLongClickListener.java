/*
 * A long press on a cart product looks it up by position in this shop's items and hands it to
 * CartAdapter.deleteProduct for confirmation. Returning true consumes the press, so no click
 * follows.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

class ProductLongClickListener implements AdapterView.OnItemLongClickListener {
    final CartAdapter adapter;
    private final CartOrder shop;

    ProductLongClickListener(CartAdapter adapter, final CartOrder shop) {
        this.adapter = adapter;
        this.shop = shop;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        final CartItem product = shop.getItems().get(position);
        adapter.deleteProduct(product);
        return true;
    }
}
