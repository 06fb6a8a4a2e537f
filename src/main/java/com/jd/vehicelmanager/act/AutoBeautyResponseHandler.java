/*
 * Handles the JSON reply of the category request. onStart shows the loading layout and hides the
 * empty and failure layouts. A failure posts MSG_FAILURE to the activity's handler, and a success
 * logs the body and passes it to parseCategories.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class AutoBeautyResponseHandler extends JsonHttpResponseHandler
{

    final AutoBeautyProActivity activity;

    AutoBeautyResponseHandler(AutoBeautyProActivity autobeautyproactivity)
    {
        super();
        activity = autobeautyproactivity;    
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.handler.obtainMessage(AutoBeautyProActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonobject)
    {
        super.onSuccess(statusCode, headers, jsonobject);
        // The full response is logged before parsing. A null jsonobject would throw here before it
        // reached parseCategories.
        Logger.info("info", (new StringBuilder("========返回集合=====")).append(jsonobject.toString()).toString());
        activity.parseCategories(jsonobject);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The layouts are reset before each request, so a failure or empty view left from an
        // earlier request does not stay on screen beside the spinner.
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.noDataLayout.setVisibility(View.GONE);
        activity.failureLayout.setVisibility(View.GONE);
    }
}
