/*
 * Mutable record of a user binding: id, account userid, app id, rid, an enable flag and two time
 * strings. fromJson fills only the keys present, so absent fields keep Java defaults, null or
 * false. id is never read from JSON. Any parse or type error is logged through PushLog and yields
 * null.
 */
package com.weltetia.cloud.jdpush.model;

import com.weltetia.cloud.jdpush.log.PushLog;

import org.json.JSONObject;

public class PushUser {

    private static final String TAG = PushUser.class.getSimpleName();

    private String id; // 主键
    private String userid; // 应用账号
    private String appid; // 应用id
    private String rid;
    private boolean enable; // 状态
    private String createTime;
    private String updateTime;

    public PushUser() {
        super();
    }

    /**
     * Sets all seven fields in one call, including id, which fromJson cannot fill.
     */
    public PushUser(String id, String userid, String appid, String rid, boolean enable,
            String createTime, String updateTime) {
        super();
        this.id = id;
        this.userid = userid;
        this.appid = appid;
        this.rid = rid;
        this.enable = enable;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "PushUser [id=" + id + ", userid=" + userid + ", appid=" + appid + ", rid=" + rid
                + ", enable=" + enable + ", createTime=" + createTime + ", updateTime="
                + updateTime + "]";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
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

    public static PushUser fromJson(String json) {
        PushUser pushUser = null;
        try {
            JSONObject jsonApp = new JSONObject(json);
            // Created only after the JSON parses, so a malformed string reaches the catch with
            // pushUser still null; the reset in the catch also discards a partly filled object.
            pushUser = new PushUser();
            if (jsonApp.has("userid")) {
                pushUser.setUserid(jsonApp.getString("userid"));
            }
            if (jsonApp.has("appid")) {
                pushUser.setAppid(jsonApp.getString("appid"));
            }
            if (jsonApp.has("rid")) {
                pushUser.setRid(jsonApp.getString("rid"));
            }
            if (jsonApp.has("enable")) {
                // getBoolean accepts a JSON boolean or the text "true"/"false" in any case; other
                // values such as 1 throw, and the whole parse returns null.
                pushUser.setEnable(jsonApp.getBoolean("enable"));
            }
            if (jsonApp.has("createTime")) {
                pushUser.setCreateTime(jsonApp.getString("createTime"));
            }
            if (jsonApp.has("updateTime")) {
                pushUser.setUpdateTime(jsonApp.getString("updateTime"));
            }
        } catch (Exception ex) {
            // Only the exception message is logged, not the stack trace.
            PushLog.error(TAG, ex.getMessage());
            pushUser = null;
        }
        return pushUser;
    }

}
