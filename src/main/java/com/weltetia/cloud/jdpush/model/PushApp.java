/*
 * Mutable record of an app known to the push layer: key, package, action, registered and deleted
 * flags, state, secret key, rid, times and name. It converts to and from a Bundle and a JSON
 * string, but the two formats carry different subsets. The Bundle holds only key, package and the
 * registered flag. JSON adds create and update times, the deleted flag, rid and name. action,
 * state and secretKey travel in neither. Flags are written as the strings "true" or "false". The
 * package name uses the key "package" in the Bundle and "packageName" in JSON.
 */
package com.weltetia.cloud.jdpush.model;

import android.os.Bundle;

import org.json.JSONObject;

public class PushApp {

    private String appkey;
    private String packageName;
    private String action;
    private String createTime;
    private boolean registered; // 是否注册
    private boolean deleted; // 是否被删除
    private int state;
    private String secretKey;
    private String rid;
    private String updateTime; // 更新时间
    private String appName;

    public PushApp() {

    }

    public PushApp(String appkey, String packageName, String action) {
        this.appkey = appkey;
        this.packageName = packageName;
        this.action = action;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean isRegisted) {
        this.registered = isRegisted;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setDeleted(boolean isDel) {
        this.deleted = isDel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String toString() {
        return "PushApp [appkey=" + appkey + ", packageName=" + packageName + ", action=" + action
                + ", isRegisted=" + registered + ", isDel=" + deleted + ", state=" + state
                + ", sceretkey=" + secretKey + ", rid=" + rid + "]";
    }

    /**
     * The registered flag goes in as a string rather than a boolean, so fromBundle must read it
     * with getString; a null pushApp throws NullPointerException here.
     */
    public static Bundle toBundle(PushApp pushApp) {
        Bundle bundle = new Bundle();
        bundle.putString("appkey", pushApp.getAppkey());
        bundle.putString("package", pushApp.getPackageName());
        bundle.putString("isRegisted", Boolean.toString(pushApp.isRegistered()));
        return bundle;
    }

    /**
     * Reads back what toBundle writes; a missing "isRegisted" gives null, which
     * Boolean.parseBoolean turns into false, and a missing key or package stays null.
     */
    public static PushApp fromBundle(Bundle bundle) {
        String appkey = bundle.getString("appkey");
        String packageName = bundle.getString("package");
        String isRegisted = bundle.getString("isRegisted");
        PushApp pushApp = new PushApp();
        pushApp.setAppkey(appkey);
        pushApp.setPackageName(packageName);
        pushApp.setRegistered(Boolean.parseBoolean(isRegisted));
        return pushApp;
    }

    /**
     * 转换成json数组
     */
    public static String toJson(PushApp pushApp) {
        // Stays null if building the object throws, including when pushApp is null. JSONObject.put
        // with a null value removes the key, so unset fields such as createTime are absent from
        // the output rather than written as null.
        String json = null;
        try {
            JSONObject jsonApp = new JSONObject();
            jsonApp.put("appkey", pushApp.getAppkey());
            jsonApp.put("packageName", pushApp.getPackageName());
            jsonApp.put("isRegisted", Boolean.toString(pushApp.isRegistered()));
            jsonApp.put("createTime", pushApp.getCreateTime());
            jsonApp.put("isDel", Boolean.toString(pushApp.isDeleted())); // 是否删除
            jsonApp.put("rid", pushApp.getRid());
            jsonApp.put("updateTime", pushApp.getUpdateTime());
            jsonApp.put("appName", pushApp.getAppName());
            json = jsonApp.toString();
        } catch (Exception ex) {
        }
        return json;
    }

    public static PushApp fromJson(String json) {
        PushApp pushApp = null;
        try {
            // Created before parsing so each field is assigned in one branch or the other; any
            // parse error resets the result to null, so callers get either a full object or
            // nothing.
            pushApp = new PushApp();
            JSONObject jsonApp = new JSONObject(json);

            if (jsonApp.has("appkey")) {
                // getString converts non-string values to text, so a numeric appkey such as 42 is
                // stored as "42".
                pushApp.setAppkey(jsonApp.getString("appkey"));
            } else {
                pushApp.setAppkey(null);
            }
            if (jsonApp.has("packageName")) {
                pushApp.setPackageName(jsonApp.getString("packageName"));
            } else {
                pushApp.setPackageName(null);
            }
            if (jsonApp.has("isRegisted")) {
                // Only the text "true", in any letter case, gives true; "1", "yes" and every other
                // value give false, and the else branch's parseBoolean(null) is false too.
                pushApp.setRegistered(Boolean.parseBoolean(jsonApp.getString("isRegisted")));
            } else {
                pushApp.setRegistered(Boolean.parseBoolean(null));
            }
            if (jsonApp.has("createTime")) {
                pushApp.setCreateTime(jsonApp.getString("createTime"));
            } else {
                pushApp.setCreateTime(null);
            }
            if (jsonApp.has("isDel")) {
                pushApp.setDeleted(Boolean.parseBoolean(jsonApp.getString("isDel")));
            } else {
                pushApp.setDeleted(Boolean.parseBoolean(null));
            }
            if (jsonApp.has("rid")) {
                pushApp.setRid(jsonApp.getString("rid"));
            } else {
                pushApp.setRid(null);
            }
            if (jsonApp.has("updateTime")) {
                pushApp.setUpdateTime(jsonApp.getString("updateTime"));
            } else {
                pushApp.setUpdateTime(null);
            }
            if (jsonApp.has("appName")) {
                pushApp.setAppName(jsonApp.getString("appName"));
            } else {
                pushApp.setAppName(null);
            }
        } catch (Exception ex) {
            pushApp = null;
        }
        return pushApp;
    }

}
