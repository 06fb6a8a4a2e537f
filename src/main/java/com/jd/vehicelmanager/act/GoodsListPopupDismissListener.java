/*
 * When the popup closes, posts code 3 to the activity's handler after 310 ms;
 * GoodsListMessageHandler answers code 3 by showing the tyre icon.
 */
package com.jd.vehicelmanager.act;

import android.widget.PopupWindow;

class GoodsListPopupDismissListener implements PopupWindow.OnDismissListener
{
    GoodsListPopupDismissListener(GoodsListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss()
    {
        activity.handler.sendEmptyMessageDelayed(3, 310);
    }

    final GoodsListActivity activity;
}
