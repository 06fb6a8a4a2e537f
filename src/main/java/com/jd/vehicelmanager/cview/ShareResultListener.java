/*
 * Receives share outcomes for SharePopupWindow and shows a short toast on its activity for
 * success, error and cancel. Each toast starts with the string form of the value the callback
 * receives.
 */
package com.jd.vehicelmanager.cview;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;

class ShareResultListener implements UMShareListener{
    final SharePopupWindow popup;

    ShareResultListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onResult(com.umeng.socialize.c.c platform) {
        com.umeng.socialize.utils.f.c("plat","platform"+platform);

        Toast.makeText(popup.activity, platform+" 分享成功啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(com.umeng.socialize.c.c platform, Throwable t) {
        // The Throwable is not shown; the toast holds only that value's string form and a fixed
        // message.
        Toast.makeText(popup.activity, platform+" 分享失败啦", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onCancel(com.umeng.socialize.c.c platform) {
        Toast.makeText(popup.activity, platform+" 分享取消了", Toast.LENGTH_SHORT).show();

    }
}
