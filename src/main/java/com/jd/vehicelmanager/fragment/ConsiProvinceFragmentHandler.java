/*
 * Reflects the province request in the view. Each message first hides the loading view, then 1
 * binds fragment.provinces through a new RegionAdapter, 2 shows the failure view and 3 the no-data
 * view.
 */
package com.jd.vehicelmanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.RegionAdapter;

class ConsiProvinceFragmentHandler extends Handler {
    final ConsiProvinceFragment fragment;

    ConsiProvinceFragmentHandler(ConsiProvinceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        // Hiding loading before the switch means even unknown codes end the spinner.
        fragment.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
        case 1:
            // 刷新良好
            // 显示列表
            fragment.adapter = new RegionAdapter(fragment.activity, fragment.provinces);
            fragment.listView.setAdapter(fragment.adapter);
            break;
        case 2:
            // 请求出错，显示刷新按钮
            fragment.failureLayout.setVisibility(View.VISIBLE);
            break;
        case 3:
            // 显示居有数据
            fragment.noDataLayout.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }
}
