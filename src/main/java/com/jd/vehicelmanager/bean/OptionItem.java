/*
 * Serializable choice, such as a payment type, with an id, a name, a credit message and
 * availability and selection flags; this class only sets these fields and declares no getters.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class OptionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String creditMsg;
	private boolean available;
	private boolean selected;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCreditMsg(String creditMsg) {
		this.creditMsg = creditMsg;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
