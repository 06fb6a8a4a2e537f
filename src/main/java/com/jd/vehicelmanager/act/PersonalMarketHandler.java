/*
 * Refreshes the personal market grid on the main thread. Message 1 (MSG_SUCCESS) tells the adapter
 * its items changed, and any other code, failure and empty included, does nothing.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

class PersonalMarketHandler extends Handler {
    final PersonalMarketLayout owner;

    PersonalMarketHandler(PersonalMarketLayout owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.owner.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
