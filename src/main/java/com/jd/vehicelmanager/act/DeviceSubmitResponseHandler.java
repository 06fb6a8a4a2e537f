/*
 * Handles the reply to the welcome screen's device-info submission: when the code is "0", it
 * records SubSuccess in configCache and sends message 1 to the activity's handler.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class DeviceSubmitResponseHandler extends JsonHttpResponseHandler {
    final WelcomeActivity activity;

    DeviceSubmitResponseHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            Logger.info("info", "=====提交设备信息===" + response.toString());
            // A missing code throws JSONException, which is printed and treated like a non-zero
            // code, so nothing is stored or sent.
            boolean isSuccess = "0".equals(response.getString("code"));
            if (isSuccess) {
                activity.configCache.putBoolean("SubSuccess", true);
                activity.handler.obtainMessage(1).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
