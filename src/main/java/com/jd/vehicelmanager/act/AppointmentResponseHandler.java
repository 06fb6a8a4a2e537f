/*
 * Receives the JSON reply of an appointment-list request. Before the request it hides the failure
 * and empty layouts. On failure it posts MSG_FAILURE to the activity's handler, and on success it
 * hands the JSON to parseOrders.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

class AppointmentResponseHandler extends JsonHttpResponseHandler
{
    final AppointmentCenterActivity activity;

    AppointmentResponseHandler(AppointmentCenterActivity appointmentcenteractivity)
    {
        super();
        activity = appointmentcenteractivity;
        
    }

    @Override
    public void onStart()
    {
        super.onStart();
        activity.failureLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // The view change is left to the activity's handler, which runs it on the handler's
        // thread.
        activity.handler.obtainMessage(AppointmentCenterActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        activity.parseOrders(response);
    }
}
