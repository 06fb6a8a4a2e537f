/*
 * Applies the result of loading cooperating cities in CoopCityActivity by message code. Code 1
 * binds a new CooperateCityAdapter and passes the list to
 * ListViewUtils.setListViewHeightByChildren. Code 2 shows the failure layout and code 3 the
 * no-data layout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.CooperateCityAdapter;
import com.jd.vehicelmanager.cview.ListViewUtils;

class CoopCityHandler extends Handler {
    final CoopCityActivity activity;

    CoopCityHandler(CoopCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Loading is hidden before the switch, so every message, including unknown codes, ends the
        // loading state.
        activity.loadingLayout.setVisibility(View.GONE);
        switch(msg.what) {
        case 1:
            // 加载成功
            activity.cityAdapter = new CooperateCityAdapter(activity.getApplicationContext(), activity.cities, activity.currentCityText.getText().toString());
            activity.cityListView.setAdapter(activity.cityAdapter);
            ListViewUtils.setListViewHeightByChildren(activity.cityListView);
            break;
        case 2:
            // 加载失败
            activity.failureLayout.setVisibility(View.VISIBLE);
            break;
        case 3:
            // 没有数据
            activity.noDataLayout.setVisibility(View.VISIBLE);
            break;
        }
    }
}
