/*
 * Handles the JSON reply of a version check for DownloadNewVersionService. A reply whose code is
 * "0" and which has a data object is compared with the installed version code; if the server's is
 * higher, the changelog, version name and APK URL go into static fields of the service and message
 * 1 is sent to its startHandler. An up-to-date result stops the service, with a toast only for
 * manual checks. A non-zero code, missing data, a JSON error or a network failure each send
 * message 2 instead.
 */
package com.jd.vehicelmanager.service;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.config.AppConstants;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 版本更新
 */
class VersionResponseHandler extends JsonHttpResponseHandler {

    final DownloadNewVersionService service;

    VersionResponseHandler(DownloadNewVersionService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.log("info", "-------版本更新------" + response);
        try {
            String code = response.getString("code");
            // A missing or JSON-null data field becomes null, which the next check routes to
            // message 2 instead of throwing.
            JSONObject object = response.isNull("data") ? null : response.getJSONObject("data");
            if ("0".equals(code) && object != null) {
                service.versionCode = Integer.parseInt(object.getString("versionCode"));
                // Only a strictly higher server code counts as an update; an equal code is treated
                // as up to date.
                if (service.versionCode > DeviceUtil.getVersionCode(service.getApplicationContext())) {
                    // Each '$' in the content becomes a line break; for example "fix A$fix B"
                    // turns into two lines.
                    DownloadNewVersionService.updateContent = object.getString("content").replaceAll("\\$", "\\\n");
                    Logger.log("info", "--------content-------" + DownloadNewVersionService.updateContent);
                    DownloadNewVersionService.newVersionName = object.getString("versionName");
                    DownloadNewVersionService.apkUrl = object.getString("url");
                    // The static fields are filled before message 1 is sent, so whoever handles it
                    // can read the new version's details.
                    service.startHandler.obtainMessage(1).sendToTarget();
                } else {
                    // The manual-check flag only decides whether the user sees a toast; the
                    // service stops in both branches.
                    if (AppConstants.manualCheck) {
                        service.stopSelf();
                        ToastUtil.show(service.getApplicationContext(), "已经是最新版本");
                    } else {
                        service.stopSelf();
                    }
                }
            } else {
                service.startHandler.obtainMessage(2).sendToTarget();
            }
        } catch (JSONException e) {
            // A malformed reply takes the same path as a bad code, so the service's handler sees
            // one failure message for both.
            service.startHandler.obtainMessage(2).sendToTarget();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        super.onFailure(statusCode, headers, responseString, error);
        // Network or HTTP failures also send message 2.
        service.startHandler.obtainMessage(2).sendToTarget();
    }

}
