/*
 * Callbacks for SurroundStoreActivity's store request. onStart shows loading and hides the
 * failure, no-data and no-cooperation views. Success logs the JSON and hands it to parseStores,
 * and failure posts MSG_ERROR to storeHandler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class StoreResponseHandler extends JsonHttpResponseHandler {
    final SurroundStoreActivity activity;

    StoreResponseHandler(SurroundStoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // 提示门店信息获取失败
        activity.storeHandler.obtainMessage(SurroundStoreActivity.MSG_ERROR)
                .sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
        super.onSuccess(statusCode, headers, object);
        Logger.info("info", "=====response====" + object.toString());
        activity.parseStores(object);
    }

    @Override
    public void onStart() {
        Logger.info("info", "==========开始请求======");
        super.onStart();
        // Clearing the result views here means each request starts blank. StoreMarkerHandler shows
        // the no-data text or no-cooperation layout again only when its message says so, and hides
        // loading on any message.
        activity.loadingLayout.setVisibility(View.VISIBLE);
        // 请求数据时把加载失败的界面设置为不显示
        activity.loadingFailureLayout.setVisibility(View.GONE);
        // 隐藏暂无数据的界面
        activity.noDataText.setVisibility(View.GONE);
        activity.noCoopLayout.setVisibility(View.GONE);
    }
}
