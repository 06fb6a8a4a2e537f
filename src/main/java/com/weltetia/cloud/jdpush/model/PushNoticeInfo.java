/*
 * Holds one push notice: ids, title, content, optional JSON extras and content, and an enabled
 * flag stored as 0 or 1. parse reads a wrapper JSON whose "ct" field is itself a JSON string, then
 * unpacks title and content from that inner object. Any error makes parse return null. parse sets
 * neither JSONObject field nor the enabled flag, so a parsed notice starts disabled with both JSON
 * fields null.
 */
package com.weltetia.cloud.jdpush.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class PushNoticeInfo {
    private String appId = "";              //应用ID
    private String messageId = "";          //消息ID
    private String recordId = "";
    private String content = "";
    private String title = "";
    private JSONObject extraJson = null;    //json extra
    private JSONObject contentJson = null;  //json content
    /**
     * Only 1 counts as enabled; setEnabled writes only 0 or 1.
     */
    private int enabledState = 0;           //0:disabled,1:enabled

    public boolean isEnabled() {
        return this.enabledState == 1;
    }

    public void setEnabled(boolean enabled) {
        if(enabled){
            this.enabledState = 1;
        }
        else{
            this.enabledState = 0;
        }
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    public void setContentJson(JSONObject contentJson) {
        this.contentJson = contentJson;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public static PushNoticeInfo parse(String ret){
        PushNoticeInfo r = null;
        try{
            if(!TextUtils.isEmpty(ret)) {
                JSONObject jsonObject = new JSONObject(ret);
                // The four wrapper keys are required: getString throws when one is missing, and
                // the catch turns that into a null result.
                String appId = jsonObject.getString("aid");
                String recordId = jsonObject.getString("rid");
                String messageId = jsonObject.getString("mid");
                String content = jsonObject.getString("ct");
                // "ct" must hold a JSON object encoded as a string; plain text there throws, and
                // parse returns null.
                JSONObject cJson = new JSONObject(content);
                String title = null;
                // Presence decides, not emptiness: an empty lower-case "title" still wins over
                // "Title", unlike PushMessage.fromJson.
                if(cJson.has("title")){
                    title = cJson.getString("title");
                }
                else if(cJson.has("Title")){
                    title = cJson.getString("Title");
                }

                // Content falls back to the title when neither content key exists, so ct
                // {"title":"Hi"} gives "Hi" for both; if neither title key exists, both stay null.
                content = title;
                if(cJson.has("content")){
                    content = cJson.getString("content");
                }else if(cJson.has("Content")){
                    content = cJson.getString("Content");
                }

                r = new PushNoticeInfo();
                r.setAppId(appId);
                r.setRecordId(recordId);
                r.setMessageId(messageId);
                r.setContent(content);
                r.setTitle(title);
            }
        }catch (Exception ex){}
        return r;
    }
}
