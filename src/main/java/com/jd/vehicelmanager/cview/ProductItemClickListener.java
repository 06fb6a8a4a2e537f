/*
 * Opens ProductDetailActivity for a tapped product row, passing the product's timestamp under the
 * key productId and 4 under FromFlag.
 */
package com.jd.vehicelmanager.cview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.bean.ShippingAddress;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final SpecialChildFragment fragment;

    ProductItemClickListener(SpecialChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose id is −1, such as list header or footer rows, are ignored.
        if (id == -1)
            return;
        Intent intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("productId", fragment.productList.get(position).getTimestamp());
        bundle.putInt("FromFlag", 4);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
