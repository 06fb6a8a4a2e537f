package com.weltetia.common.model;

import java.io.Serializable;

import com.weltetia.common.utils.JsonData;

/**
 * Fields every message kind shares: its id, read status (0 = unread) and time.
 */
public class BaseMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String messageId;
	private int status;
	private String time;

	public BaseMessage() {
	}

	/**
	 * Reads id, status and time from the "common" part of a message; "others" holds the
	 * kind-specific fields its subclass reads. Either part may be null.
	 */
	public BaseMessage(JsonData common, JsonData others) {
		if (common != null) {
			setMessageId(common.getStringOrNull("msgId"));
			setStatus(common.getIntegerValue("status"));
			setTime(common.getStringOrNull("time"));
		}
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
