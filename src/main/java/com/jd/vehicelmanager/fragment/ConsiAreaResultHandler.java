/*
 * Handles the result messages sent to resultHandler. Message 1 wraps the received list in a
 * ResultList and opens the town fragment, 2 shows the failure view, and 3 hides the no-data view
 * and returns the selected area.
 */
package com.jd.vehicelmanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.bean.ResultList;
import com.jd.vehicelmanager.util.Logger;

import java.util.List;

class ConsiAreaResultHandler extends Handler {
    final ConsiAreaFragment fragment;

    ConsiAreaResultHandler(ConsiAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        fragment.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
        case 1:
            // 还有下一级地址
            Logger.info("info", "=====有四级地址,进行跳转===");
            // msg.obj is cast with a raw List cast, so a non-List object in message 1 throws
            // ClassCastException.
            List serviceList = (List) msg.obj;
            ResultList resultList = new ResultList();
            resultList.setServices(serviceList);
            fragment.openTownFragment(resultList);
            break;
        case 2:
            // 请求出错，显示刷新按钮
            fragment.failureLayout.setVisibility(View.VISIBLE);
            break;
        case 3:
            // 到头了，直接确定
            fragment.noDataLayout.setVisibility(View.GONE);
            fragment.returnSelectedArea();
            break;
        default:
            break;
        }
    }
}
