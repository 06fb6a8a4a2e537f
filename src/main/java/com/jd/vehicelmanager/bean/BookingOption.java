/*
 * A named booking choice with a count and an enabled flag. The flag has a setter but no getter
 * here, so through this class only name and count can be read back.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class BookingOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean enabled;
	private int count;
	private String name;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
