/*
 * Drives the invoice-content HTTP request. onStart shows the loading view, success passes the JSON
 * to parseInvoiceResponse, and failure posts MSG_FAILURE to activity.handler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class InvoiceResponseHandler extends JsonHttpResponseHandler {

  final InvoiceActivity activity;

  InvoiceResponseHandler(InvoiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    super.onFailure(statusCode, headers, throwable, errorResponse);
    // Only the code is sent, so msg.obj is null.
    activity.handler.obtainMessage(InvoiceActivity.MSG_FAILURE).sendToTarget();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    super.onSuccess(statusCode, headers, response);
    Logger.info("info", "====收货人地址列表======" + response.toString());
    activity.parseInvoiceResponse(response);
  }

  @Override
  public void onStart() {
    super.onStart();
    // The failure layout is hidden at the start, so a retry after an earlier failure shows only
    // the loading view.
    activity.loadingLayout.setVisibility(View.VISIBLE);
    activity.loadingFailureLayout.setVisibility(View.GONE);
  }
}
