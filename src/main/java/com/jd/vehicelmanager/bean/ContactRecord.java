package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ContactRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String phone;
	private String email;
	private String remark;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// A search result under two sets of names: SearchResultFragment sets price and imageUrl, GoodsAdapter2 shows
	// the same values as email (the price) and phone (the picture).

	public void setPrice(String price) {
		this.email = price;
	}

	public void setImageUrl(String imageUrl) {
		this.phone = imageUrl;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getRemark() {
		return remark;
	}
}
