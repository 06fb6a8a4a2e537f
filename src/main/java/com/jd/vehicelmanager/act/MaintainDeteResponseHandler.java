/*
 * Drives the maintenance-check request. onStart shows loading and hides the failure and no-data
 * layouts. Success hands the JSON to parseResponse, and failure posts FLAG_FAILURE to
 * activity.handler.
 */
package com.jd.vehicelmanager.act;

import android.widget.LinearLayout;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class MaintainDeteResponseHandler extends JsonHttpResponseHandler {

  final MaintainDeteActivity activity;

  MaintainDeteResponseHandler(MaintainDeteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    super.onFailure(statusCode, headers, throwable, errorResponse);
    // msg.obj is null, so only the code reaches the handler.
    activity.handler.obtainMessage(MaintainDeteActivity.FLAG_FAILURE).sendToTarget();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    super.onSuccess(statusCode, headers, response);
    Logger.info("info", "========返回保养检测集合=====" + response.toString());
    activity.parseResponse(response);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Resetting both result layouts means a retry shows only the loading view.
    activity.loadingLayout.setVisibility(LinearLayout.VISIBLE);
    activity.failureLayout.setVisibility(LinearLayout.GONE);
    activity.noDataLayout.setVisibility(LinearLayout.GONE);
  }

}
