package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ServiceItem4 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	private String unit;
	private int price;

	// One comment under two sets of names: the comment list (CommentFragment) sets content, creationTime,
	// nickname and score; the product page and CommentAdapter use unit, code, name and price for the same values.

	public void setContent(String content) {
		this.unit = content;
	}

	public void setCreationTime(String creationTime) {
		this.code = creationTime;
	}

	public void setNickname(String nickname) {
		this.name = nickname;
	}

	public void setScore(int score) {
		this.price = score;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
