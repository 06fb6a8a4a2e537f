/*
 * Handles the JSON reply to checkUpdate on the async HTTP client's callbacks. A reply with code
 * "0", a data object and a higher versionCode than the installed app fills the shared
 * UpdateChecker statics and asks DialogHandler to show the dialog. An equal or lower version only
 * shows a toast during a manual check. Error codes, missing data, JSON errors and request failures
 * send message 2 instead.
 */
package com.jd.vehicelmanager.util;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.config.AppConfig;

class UpdateResponseHandler extends JsonHttpResponseHandler {
    final UpdateChecker manager;
    UpdateResponseHandler(UpdateChecker manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "-------版本更新------" + response.toString());
        try {
            String code = response.getString("code");
            JSONObject data = response.isNull("data") ? null : response.getJSONObject("data");
            // code is compared as a string, so a numeric 0 in the JSON still matches after
            // getString.
            if ("0".equals(code) && data != null) {            //正常返回
                // 判断版本号
                int versionCode = Integer.parseInt(data.getString("versionCode"));
                // Only a strictly higher code offers an update; an equal code counts as current.
                if (versionCode > DeviceUtil.getAppVersionCode(manager.context)) {
                    //存储更新内容（换行）
                    String dataContent = data.getString("content").replaceAll("\\$","\\\n");
                    UpdateChecker.updateContent = dataContent;
                    Logger.info("info","--------content-------"+UpdateChecker.updateContent);
                    UpdateChecker.versionName = data.getString("versionName");
                    UpdateChecker.downloadUrl = data.getString("url");
                    // The statics are set before this message so showUpdateDialog reads the new
                    // values.
                    manager.dialogHandler.obtainMessage(1).sendToTarget();
                } else if (AppConfig.isManualCheckUpdate) {//比较版本相同直接显示
                    ToastUtil.showToast(manager.context, "已经是最新版本");
                }
            } else {                                            //发生错误
                // DialogHandler has no case for 2, so this message reaches its default branch.
                manager.dialogHandler.obtainMessage(2).sendToTarget();
            }
        } catch (JSONException e) {
            manager.dialogHandler.obtainMessage(2).sendToTarget();
        }
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
        super.onFailure(statusCode, headers, errorResponse, e);
        // Network and HTTP failures take the same path as a bad reply.
        manager.dialogHandler.obtainMessage(2).sendToTarget();
    }
}
