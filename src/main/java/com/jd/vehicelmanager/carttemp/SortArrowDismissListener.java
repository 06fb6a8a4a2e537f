/*
 * When its popup closes, puts the qb_down drawable back at the right of serviceItemTextView. The
 * bounds are set from the drawable's minimum size because setCompoundDrawables draws nothing
 * without them.
 */
package com.jd.vehicelmanager.carttemp;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.jd.vehicelmanager.R;

class SortArrowDismissListener implements PopupWindow.OnDismissListener {
    final SellerActivity activity;

    SortArrowDismissListener(SellerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        Drawable drawable = activity.getResources().getDrawable(
                R.drawable.qb_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        activity.serviceItemTextView.setCompoundDrawables(null, null, drawable, null);
    }
}
