/*
 * Callbacks for SurroundStoreActivity's area request. onStart hides filterText, success logs the
 * JSON and hands it to parseAreas, and failure posts MSG_ERROR to areaHandler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class RegionResponseHandler extends JsonHttpResponseHandler {

    final SurroundStoreActivity activity;

    RegionResponseHandler(SurroundStoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // 区域加载失败
        activity.areaHandler.obtainMessage(SurroundStoreActivity.MSG_ERROR)
                .sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
        super.onSuccess(statusCode, headers, object);
        Logger.info("info", "========区域Json=====" + object.toString());
        // parseAreas receives the whole response object; no status check happens here.
        activity.parseAreas(object);
    }

    @Override
    public void onStart() {
        // filterText stays hidden until an area list is shown, and GeoResponseHandler reads a
        // hidden filterText as areas not yet loaded.
        super.onStart();
        // 可点击区域设置为不显示
        activity.filterText.setVisibility(View.GONE);
    }
}
