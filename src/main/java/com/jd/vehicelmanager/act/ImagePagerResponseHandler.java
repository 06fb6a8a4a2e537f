package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

class ImagePagerResponseHandler extends v {

  final ImagePagerActivity activity;

  ImagePagerResponseHandler(ImagePagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    super.a(statusCode, headers, throwable, errorResponse);
    // Failure only posts code 0 and logs.
    activity.handler.obtainMessage(0).sendToTarget();
    Logger.info("info", "====== 错误====" + errorResponse);
  }

  @Override
  public void a(int statusCode, Header[] headers, JSONObject response) {
    super.a(statusCode, headers, response);
    // response is read for logging, so a null body would throw before it is parsed.
    Logger.info("info", "===response=====" + response.toString());
    activity.parseImageUrls(response);
  }

}
