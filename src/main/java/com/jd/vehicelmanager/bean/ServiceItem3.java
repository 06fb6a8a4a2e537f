/*
 * Serializable holder for one priced line: a float price, an integer quantity, a unit, text fields
 * for description, status, subtitle and remark, and an image URL. Title and item code can be set
 * but have no getters here. Each value is stored exactly as it is given.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ServiceItem3 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A float price holds binary approximations, so a value such as 0.1 is not stored exactly;
	 * unset, it reads 0.0.
	 */
	private float price;
	/**
	 * A primitive int, so an unset quantity reads as 0 rather than null.
	 */
	private int quantity;
	private String description;
	/**
	 * Status is free text here, and nothing in this class limits its values.
	 */
	private String status;
	private String unit;
	private String subtitle;
	private String imageUrl;
	private String remark;
	private String title;
	private String itemCode;

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
}
