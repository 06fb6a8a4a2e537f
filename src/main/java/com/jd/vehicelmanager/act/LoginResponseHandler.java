/*
 * Handles the JSON reply of a login-related HTTP request. Success only logs the body, and failure
 * falls to the library's default handling.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class LoginResponseHandler extends JsonHttpResponseHandler {

  final LoginActivity activity;

  LoginResponseHandler(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    super.onSuccess(statusCode, headers, response);
    Logger.info("info", "===登录成功了==" + response.toString());
  }

}
