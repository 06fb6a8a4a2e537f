/*
 * Opens ProductDetailActivity for a tapped cart product, passing FromFlag 2 and the item's SKU id
 * as productId. Taps are ignored while the cart is in edit mode.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.act.ProductDetailActivity;

class ProductClickListener implements AdapterView.OnItemClickListener {
    final CartAdapter adapter;
    private final CartOrder shop;

    ProductClickListener(CartAdapter adapter, CartOrder shop) {
        this.adapter = adapter;
        this.shop = shop;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!ShoppingCartActivity.editMode) {
            // The position indexes this shop's item list directly. This matches the nested list
            // because CartAdapter.getView builds its adapter from the same shop.getItems().
            CartItem product = shop.getItems().get(position);
            Intent intent = new Intent(adapter.activity, ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("FromFlag", 2);
            bundle.putLong("productId", product.getSkuId());
            intent.putExtras(bundle);
            adapter.activity.startActivity(intent);
        }
    }
}
