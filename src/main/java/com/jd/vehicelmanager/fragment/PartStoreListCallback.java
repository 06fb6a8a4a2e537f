/*
 * Connects the store-list HTTP request to PartStoreListFragment. When the request starts, the
 * status layouts are cleared. A JSON success body goes to parseStoreList, and a failure posts
 * MSG_FAILURE to the fragment's handler, so the views change on the main thread.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

class PartStoreListCallback extends JsonHttpResponseHandler {
    final PartStoreListFragment fragment;
    PartStoreListCallback(PartStoreListFragment partstorelistfragment) {
        super();
        fragment = partstorelistfragment;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // Failure is reported as a message, so the view change happens in the handler rather than
        // in this callback.
        fragment.handler.obtainMessage(PartStoreListFragment.MSG_FAILURE)
                .sendToTarget();// 请求失败的消息处理
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info","=====response===="+response.toString());
        fragment.parseStoreList(response);// 解析门店列表
    }

    @Override
    public void onStart() {
        Logger.info("info","==========开始请求======");
        super.onStart();
        // Both status layouts are hidden before every request, so a retry never keeps an earlier
        // failure or empty screen visible.
        fragment.failureLayout.setVisibility(View.GONE);
        fragment.noDataLayout.setVisibility(View.GONE);
    }
}
