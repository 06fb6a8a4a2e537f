/*
 * When the product detail popup closes, the shadow overlay starts its hide animation and is then
 * marked GONE.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.PopupWindow;

class ProductDetailPopupDismissListener implements PopupWindow.OnDismissListener {
    final ProductDetailActivity activity;

    ProductDetailPopupDismissListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.shadowView.startAnimation(this.activity.shadowHideAnim);
        // Visibility is set right after the animation starts, not when it ends.
        this.activity.shadowView.setVisibility(View.GONE);
    }
}
