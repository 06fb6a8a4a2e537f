/*
 * Receives the JSON reply to the image list request. Success hands the body to parseImageUrls, and
 * failure posts a code-0 message to activity.handler.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class ImagePagerResponseHandler extends JsonHttpResponseHandler {

  final ImagePagerActivity activity;

  ImagePagerResponseHandler(ImagePagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    super.onFailure(statusCode, headers, throwable, errorResponse);
    activity.handler.obtainMessage(0).sendToTarget();
    // errorResponse may be null on failure, and string concatenation then prints "null".
    Logger.info("info", "====== 错误====" + errorResponse);
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    super.onSuccess(statusCode, headers, response);
    // response.toString() needs a non-null body.
    Logger.info("info", "===response=====" + response.toString());
    activity.parseImageUrls(response);
  }

}
