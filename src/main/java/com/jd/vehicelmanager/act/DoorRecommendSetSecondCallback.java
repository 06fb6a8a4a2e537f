package com.jd.vehicelmanager.act;

import android.view.View;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 获取上门保养服务套餐
 */
class DoorRecommendSetSecondCallback extends v {

    /**
     * Same as DoorRecommendSetCallback, except the response goes to parseSearchResponse.
     */
    final DoorRecommendPartsActivity activity;

    DoorRecommendSetSecondCallback(DoorRecommendPartsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        // On error, only the loading layout changes.
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        Logger.info("info", "========返回保养检测集合=====" + response.toString());
        // Parsing runs before the loading layout is hidden.
        activity.parseSearchResponse(response);
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void a() {
        super.a();
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }
}
