/*
 * Handles the outcome of the token step. Loading is hidden for any message. Code 1 opens
 * WebActivity at the URL in activity.urlBuilder with a fixed title, and code 2 shows a retry
 * toast.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class WalletWebHandler extends Handler {

    final MyWalletActivity activity;

    WalletWebHandler(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        activity.loadingLayout.setVisibility(View.GONE);

        switch (msg.what) {
            case 1:
                Intent intent = new Intent(activity.getApplicationContext(), WebActivity.class);
                Bundle bundle = new Bundle();
                // urlBuilder is read only at this point, so it must be fully built before code 1
                // is posted.
                bundle.putString("CurrentUrl", activity.urlBuilder.toString());
                bundle.putString("title", "京豆");
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;

            case 2:
                ToastUtil.showToast(activity.getApplicationContext(), "请求失败，请稍后重试！");
                break;

            default:
                break;
        }
    }
}
