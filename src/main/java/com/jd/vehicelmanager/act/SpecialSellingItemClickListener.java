/*
 * Opens ProductDetailActivity for a tapped special-sale cell, with FromFlag set to 4. The product
 * id is the timestamp field of the item at that position, where SpecialSellingView.parseResponse
 * stored the sku id. Taps reported with id -1 open nothing.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SpecialSellingItemClickListener implements AdapterView.OnItemClickListener {

    final SpecialSellingView view;

    SpecialSellingItemClickListener(SpecialSellingView view){
        this.view=view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemParent, int position, long id) {
        if (id != -1) {
            Intent intent = new Intent(view.activity, ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("productId", view.items.get(position).getTimestamp());
            bundle.putInt("FromFlag", 4);
            intent.putExtras(bundle);
            view.activity.startActivity(intent);
        }
    }
}
