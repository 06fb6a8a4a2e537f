/*
 * Drives the accessories request. onStart shows loading and hides the failure and no-data layouts.
 * Success hands the JSON to parseResponse, and failure posts MSG_FAILURE to activity.handler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class MoreAccessoriesResponseHandler extends JsonHttpResponseHandler {

  final MoreAccessoriesActivity activity;

  MoreAccessoriesResponseHandler(MoreAccessoriesActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    super.onFailure(statusCode, headers, throwable, errorResponse);
    // msg.obj is null, so only the code reaches the handler.
    activity.handler.obtainMessage(MoreAccessoriesActivity.MSG_FAILURE).sendToTarget();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    super.onSuccess(statusCode, headers, response);
    Logger.info("info", "===response====" + response.toString());
    activity.parseResponse(response);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Both result layouts are hidden here, so a retry after failure or empty data shows only the
    // loading view.
    activity.loadingLayout.setVisibility(View.VISIBLE);
    activity.failureLayout.setVisibility(View.GONE);
    activity.noDataLayout.setVisibility(View.GONE);
  }
}
