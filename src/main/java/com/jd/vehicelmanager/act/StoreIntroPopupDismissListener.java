/*
 * Runs when the cart popup closes. It refreshes the cart view, starts the fade-out animation on
 * the shadow overlay and hides it, and puts the upward arrow back as the left drawable of the
 * total price view.
 */
package com.jd.vehicelmanager.act;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import com.jd.vehicelmanager.R;

class StoreIntroPopupDismissListener implements PopupWindow.OnDismissListener {
    
    final StoreIntroActivity activity;

    StoreIntroPopupDismissListener(StoreIntroActivity param) {
        activity = param;
    }

    @Override
    public void onDismiss() {
        // Closing the cart popup passes the static shoppingServiceIds to refreshCartView.
        this.activity.refreshCartView(StoreIntroActivity.shoppingServiceIds);
        this.activity.shadowView.startAnimation(this.activity.shadowOutAnimation);
        this.activity.shadowView.setVisibility(View.GONE);
        Drawable drawable = this.activity.getResources().getDrawable(R.drawable.upper_arrows);
        // setCompoundDrawables uses the drawable's own bounds. Without setBounds the drawable has
        // zero size and is not drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.activity.totalPriceView.setCompoundDrawables(drawable, null, null, null);
    }
}
