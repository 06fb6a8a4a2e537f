package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ServiceItem4 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String creationTime;
	private String nickname;
	private int score;
	private String name;
	private String code;
	private String unit;
	private int price;

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setScore(int score) {
		this.score = score;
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
