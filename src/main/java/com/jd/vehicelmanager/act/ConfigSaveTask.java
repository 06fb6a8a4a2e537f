/*
 * Runnable that stores a server response in the "other" shared preferences under key "first" when
 * its data array is non-empty. With code "0" and a null data field it only logs. Any exception is
 * caught and printed, such as one from a missing code or a data field that is not an array.
 */
package com.jd.vehicelmanager.act;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;

class ConfigSaveTask implements Runnable {
    final VmMainActivity activity;
    private final JSONObject data;

    ConfigSaveTask(VmMainActivity activity, JSONObject data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            JSONArray serviceData;
            String code = data.getString("code");
            // isNull is true for both a missing key and JSON null, so either gives serviceData
            // null.
            if (data.isNull("data")) {
                serviceData = null;
            } else {
                serviceData = data.getJSONArray("data");
            }
            if (serviceData != null && serviceData.length() > 0) {
                SharedPreferences.Editor editor = activity.getSharedPreferences(
                        "other", 0).edit();
                editor.putString("first", data.toString());
                // commit writes synchronously, so run() does not return until the preferences are
                // written.
                editor.commit();
            } else if ("0".equals(code) && serviceData == null) {
                Logger.info("info", "========无数据=========");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
