/*
 * Reacts only to message 1, which is SpecialSellingView's STATE_SUCCESS, by telling the adapter
 * that items changed; any other code is ignored.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

class SpecialSellingViewHandler extends Handler {

    final SpecialSellingView specialSellingView;

    SpecialSellingViewHandler(SpecialSellingView specialSellingView){
        this.specialSellingView=specialSellingView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                specialSellingView.adapter.notifyDataSetChanged();
                break;
        }
    }
}
