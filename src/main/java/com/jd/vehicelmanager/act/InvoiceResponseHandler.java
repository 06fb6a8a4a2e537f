package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

class InvoiceResponseHandler extends v {

  final InvoiceActivity activity;

  InvoiceResponseHandler(InvoiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    super.a(statusCode, headers, throwable, errorResponse);
    // Failure only posts code 2. The receiving handler hides the loading view.
    activity.handler.obtainMessage(2).sendToTarget();
  }

  @Override
  public void a(int statusCode, Header[] headers, JSONObject response) {
    super.a(statusCode, headers, response);
    Logger.info("info", "====收货人地址列表======" + response.toString());
    activity.parseInvoiceResponse(response);
  }

  @Override
  public void a() {
    // This override shows the loading view and hides the failure view before any result arrives.
    super.a();
    activity.loadingLayout.setVisibility(View.VISIBLE);
    activity.loadingFailureLayout.setVisibility(View.GONE);
  }
}
