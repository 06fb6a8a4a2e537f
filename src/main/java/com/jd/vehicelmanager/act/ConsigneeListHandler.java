/*
 * Switches the address list screen between its states by message code. Code 1 builds a new
 * ConsigneeAdapter from addressList and currentAddressId and attaches it to the list. Code 2 shows
 * the failure layout and code 3 the no-data layout. Each case hides the loading layout, and other
 * codes are ignored.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.ConsigneeAdapter;

class ConsigneeListHandler extends Handler {
    final ConsigneeActivity activity;

    ConsigneeListHandler(ConsigneeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 1:
            // 加载数据成功
            activity.adapter = new ConsigneeAdapter(activity.getApplicationContext(), activity.addressList, activity.currentAddressId);
            activity.addressListView.setAdapter(activity.adapter);
            activity.loadingLayout.setVisibility(View.GONE);
            activity.loadingFailureLayout.setVisibility(View.GONE);
            activity.noDataLayout.setVisibility(View.GONE);
            break;
        case 2:
            // 加载数据失败
            activity.loadingLayout.setVisibility(View.GONE);
            activity.loadingFailureLayout.setVisibility(View.VISIBLE);
            activity.noDataLayout.setVisibility(View.GONE);
            break;
        case 3:
            // 没有地址
            activity.loadingLayout.setVisibility(View.GONE);
            activity.loadingFailureLayout.setVisibility(View.GONE);
            activity.noDataLayout.setVisibility(View.VISIBLE);
            break;
        }
    }
}
