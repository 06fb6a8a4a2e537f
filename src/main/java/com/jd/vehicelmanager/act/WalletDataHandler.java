/*
 * Applies the wallet data outcome on the UI. Loading is hidden first for every message. Code 1
 * builds a WalletAdapter over activity.walletItems and sets it on the list. Code 2 shows the
 * failure layout and code 3 the empty layout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.WalletAdapter;

class WalletDataHandler extends Handler {

    final MyWalletActivity activity;

    WalletDataHandler(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        activity.loadingLayout.setVisibility(View.GONE);

        switch (msg.what) {
            case 1:
                /**
                 * 加载钱包数据
                 */
                activity.walletAdapter = new WalletAdapter(activity.getApplicationContext(), activity.walletItems);

                activity.walletList.setAdapter(activity.walletAdapter);

                break;

            case 2:
                activity.failureLayout.setVisibility(View.VISIBLE);
                break;

            case 3:
                activity.emptyLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }
}
