/*
 * Maps a message record from JsonData onto this class and onto setters inherited from BaseMessage,
 * and parseList builds a list from a JsonArray while skipping null or empty elements. Getters
 * replace null strings with "" and a null type with CODE_NEG_1, and isUnread reads the status set
 * through BaseMessage.
 */
package com.weltetia.common.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

/**
 * 消息列表Item
 */
public class MessageListItem extends BaseMessage implements Serializable {

    private static final long serialVersionUID = 8326685900805452736L;

    /**
     * Key names used when reading records; EXTRA_KEY is "a".
     */
    public static final String MSG_LIST_KEY = "msgList";

    public static final String CONTENT_KEY = "content";
    public static final String CREATED_KEY = "created";
    public static final String PIN_KEY = "pin";
    public static final String TITLE_KEY = "title";
    public static final String TYPE_KEY = "type";
    public static final String EXTRA_KEY = "a";

    /**
     * Message type codes; getType falls back to CODE_NEG_1 when no type is set.
     */
    public static final int CODE_6 = 6;
    public static final int CODE_3 = 3;
    public static final int CODE_5 = 5;
    public static final int CODE_1 = 1;
    public static final int CODE_20 = 20;
    public static final int CODE_31 = 31;
    public static final int CODE_11 = 11;
    public static final int CODE_10 = 10;
    public static final int CODE_51 = 51;
    public static final int CODE_50 = 50;
    public static final int CODE_52 = 52;
    public static final int CODE_NEG_1 = -1;

    protected String content, createdTime, pin, title;
    protected Integer type;
    protected String msgId;

    /**
     * Two identifiers are read: "msgId" goes to setMessageId from BaseMessage, while the "a" key
     * goes to this class's msgId field, which getMsgId returns.
     */
    public MessageListItem(JsonData data) {
        setContent(data.getStringValue(CONTENT_KEY));
        setCreatedTime(data.getStringValue(CREATED_KEY));
        setMessageId(data.getStringValue("msgId"));
        setPin(data.getStringValue(PIN_KEY));
        // status is passed to BaseMessage, and isUnread compares getStatus() with 0.
        setStatus(data.getIntegerValue("status"));
        setTitle(data.getStringValue(TITLE_KEY));
        setMsgId(data.getStringValue(EXTRA_KEY));
        setType(data.getIntegerValue(TYPE_KEY));
    }

    public MessageListItem() {

    }

    /**
     * 批量加载消息信息
     */
    public static ArrayList<MessageListItem> parseList(JsonArray dataArr) {
        // Returns an empty list, never null, for a null or zero-length array.
        ArrayList<MessageListItem> list = new ArrayList<MessageListItem>();
        if(dataArr == null){
            return list;
        }
        if (dataArr.length() < 1) {
            return list;
        }
        for (int i = 0; i < dataArr.length(); i++) {
            // optJsonData is called without a try block; elements it returns as null, and records
            // with length 0, are skipped.
            JsonData data = dataArr.optJsonData(i);
            if (data == null || data.length() <= 0) {
                continue;
            }
            MessageListItem messageListItem = new MessageListItem(data);
            list.add(messageListItem);
        }

        return list;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    /**
     * @param content
     *            the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return the createdTime
     */
    public String getCreatedTime() {
        return createdTime == null ? "" : createdTime;
    }

    /**
     * @param createdTime
     *            the createdTime to set
     */
    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * @return the pin
     */
    public String getPin() {
        return pin == null ? "" : pin;
    }

    /**
     * @param pin
     *            the pin to set
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * @return the type
     */
    public Integer getType() {
        // Stores CODE_NEG_1 in the field on the first read, so a null type stays -1 until setType
        // is called.
        if (type == null) {
            type = CODE_NEG_1;
        }
        return type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * A status of 0 means unread, and any other value counts as read.
     */
    public boolean isUnread() {
        return getStatus() == 0;
    }

    /**
     * @return the msgId
     */
    public String getMsgId() {
        return msgId == null ? "" : msgId;
    }

    /**
     * @param msgId the msgId to set
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so null values appear as "null", unlike the getters.
        return "MessageListItem [content=" + content + ", createdTime=" + createdTime
                + ", pin=" + pin + ", title=" + title + ", type=" + type + "]";
    }
}
