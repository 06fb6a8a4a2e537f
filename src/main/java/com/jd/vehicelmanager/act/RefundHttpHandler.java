/*
 * Reports a refund request's progress to RefundActivity. On start it clears both the clickable and
 * enabled flags of the confirm button and shows the loading overlay, so the button cannot be
 * pressed again while the request is in flight. On success it logs the JSON and passes it to
 * handleResult. On failure it posts MSG_FAILURE to the activity's handler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class RefundHttpHandler extends JsonHttpResponseHandler
{
    final RefundActivity activity;
    
    RefundHttpHandler(RefundActivity activity)
    {
        this.activity = activity;
    }
    
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.activity.handler.obtainMessage(RefundActivity.MSG_FAILURE).sendToTarget();
    }
    
    public void onStart()
    {
        super.onStart();
        this.activity.confirmButton.setClickable(false);
        this.activity.confirmButton.setEnabled(false);
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        // A failure layout left over from an earlier attempt is hidden so only the loading view
        // shows.
        this.activity.loadingFailureLayout.setVisibility(View.GONE);
    }
    
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=======返回的退款信息=====" + response.toString());
        this.activity.handleResult(response);
    }
}
