package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

class MoreAccessoriesResponseHandler extends v {

  final MoreAccessoriesActivity activity;

  MoreAccessoriesResponseHandler(MoreAccessoriesActivity activity) {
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
    Logger.info("info", "===response====" + response.toString());
    activity.parseResponse(response);
  }

  @Override
  public void a() {
    // Shows loading and hides both result views, so an old failure or empty state does not stay on
    // screen during the new request.
    super.a();
    activity.loadingLayout.setVisibility(View.VISIBLE);
    activity.failureLayout.setVisibility(View.GONE);
    activity.noDataLayout.setVisibility(View.GONE);
  }
}
