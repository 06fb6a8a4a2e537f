/*
 * Handles PayMentActivity message codes on the main thread. Each message first hides the loading
 * layout. Then 2 shows the failure layout, 5 reveals the web view and loads the payment page, 6
 * shows the scroll view, and 7 shows a message string as a toast.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class PayMentHandler extends Handler {
    final PayMentActivity activity;

    PayMentHandler(PayMentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case 2:
                this.activity.loadingFailureLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                this.activity.payWebView.setVisibility(View.VISIBLE);
                // The URL is payUrl followed by a query that holds a fixed appId and the
                // activity's payId. String.valueOf turns a null payUrl into the text null.
                this.activity.payWebView.loadUrl(new StringBuilder(String.valueOf(this.activity.payUrl)).append("?").append("appId=APP_ID_PLACEHOLDER").append("&payId=").append(this.activity.payId).toString());
                break;
            case 6:
                this.activity.scrollView.setVisibility(View.VISIBLE);
                break;
            case 7:
                String code = (String) msg.obj;
                // A null msg.obj skips the toast; for code 7, obj must be a String or the cast
                // throws.
                if (code != null) {
                    ToastUtil.showToast(this.activity.getApplicationContext(), code);
                }
                break;
            default:
                break;
        }
    }
}
