/*
 * Value object for a pushed message's title, content and extras text, with a lenient JSON parser.
 * fromJson returns null for empty input or invalid JSON. For valid JSON it yields an object whose
 * missing fields are empty strings rather than null.
 */
package com.weltetia.cloud.jdpush.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {

    private String title;
    private String content;
    private String extras;

    public PushMessage() {
        super();
    }

    public PushMessage(String title, String content, String extras) {
        super();
        this.title = title;
        this.content = content;
        this.extras = extras;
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

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "JDPushMsg [title=" + title + ", content=" + content
                + ", extras=" + extras + "]";
    }

    /**
     * 通过json数组生成消息对应bean
     *
     * @param msg 消息内容json数组
     */
    public static PushMessage fromJson(String msg) {
        if (TextUtils.isEmpty(msg))
            return null;
        PushMessage pushMessage = null;
        try {
            JSONObject jsonMsg = new JSONObject(msg);
            // json数据结构必须为TITLE\CONTENT\EXTRAS格式
            String title = "";
            // Lower-case "title" wins; the capitalized "Title" is read only when the lower-case
            // value is absent or empty, so {"title":"","Title":"Hi"} gives "Hi".
            if (jsonMsg.has("title")) {
                title = jsonMsg.getString("title");
            }
            if (TextUtils.isEmpty(title)) {
                if (jsonMsg.has("Title")) {
                    title = jsonMsg.getString("Title");
                }
            }
            String content = "";
            if (jsonMsg.has("content")) {
                content = jsonMsg.getString("content");
            }
            if (TextUtils.isEmpty(content)) {
                if (jsonMsg.has("Content")) {
                    content = jsonMsg.getString("Content");
                }
            }
            // extras has no capitalized fallback; a nested object or array is kept as its JSON
            // text because getString converts non-string values.
            String extras = "";
            if (jsonMsg.has("extras")) {
                extras = jsonMsg.getString("extras");
            }
            pushMessage = new PushMessage(title, content, extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pushMessage;
    }

}
