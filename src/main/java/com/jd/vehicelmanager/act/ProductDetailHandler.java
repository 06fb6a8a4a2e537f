/*
 * Main-thread handler for the product detail load. Each message hides loadingLayout. Then 1
 * renders the product and may request stock, 2 and 3 show the failure and no-data layouts, and 10
 * updates the cart badge.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProductDetailHandler extends Handler {
    final ProductDetailActivity activity;

    ProductDetailHandler(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case 1:
                this.activity.renderProduct();
                // Stock is requested when seats is null or "1". The area ids come from saved
                // preferences, falling back to 1, 72 and 2799 when a key is not stored; the keys
                // are used exactly as written.
                if (this.activity.product.getSeats() == null || "1".equals(this.activity.product.getSeats())) {
                    this.activity.provinceId = this.activity.addressPrefs.getInt("province_id", 1);
                    this.activity.cityId = this.activity.addressPrefs.getInt("City_id", 72);
                    this.activity.areaId = this.activity.addressPrefs.getInt("area_id", 2799);
                    this.activity.requestStockByArea(this.activity.productId);
                }
                break;
            case 2:
                this.activity.loadingFailureLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.activity.loadingNoDataLayout.setVisibility(View.VISIBLE);
                break;
            case 10:
                // cartCount is static and shared by all instances. A count of zero or less leaves
                // the badge untouched.
                if (ProductDetailActivity.cartCount > 0) {
                    this.activity.cartImageLayout.setVisibility(View.VISIBLE);
                    // The StringBuilder only converts the count to text.
                    this.activity.cartNumText.setText(new StringBuilder(String.valueOf(ProductDetailActivity.cartCount)).toString());
                }
                break;
            default:
                break;
        }
    }
}
