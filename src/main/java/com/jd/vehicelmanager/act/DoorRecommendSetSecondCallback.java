/*
 * Handles a second request for door-to-door maintenance packages with the same loading-layout flow
 * as DoorRecommendSetCallback. A successful response goes to parseSearchResponse instead of
 * parseSkuListResponse. The loading layout is shown on start and hidden on either outcome.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 获取上门保养服务套餐
 */
class DoorRecommendSetSecondCallback extends JsonHttpResponseHandler {

    final DoorRecommendPartsActivity activity;

    DoorRecommendSetSecondCallback(DoorRecommendPartsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // A failure only hides the loading layout; nothing else is reported here.
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "========返回保养检测集合=====" + response.toString());
        activity.parseSearchResponse(response);
        // Hidden only after parseSearchResponse returns, so the loading layout covers the parsing
        // step.
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }
}
