package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class SpotInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String companyName;
	private String invoiceContentsTypeId;
	private String invoiceContentTypeBookId;
	private String invoiceTypeId;
	private String invoiceHeaderTypeId;
	private int id;
	private String name;
	private int count;
	private String address;
	private int cols;
	private int rows;
	private int level;
	private String invoiceTitle;
	private String invoiceContentsType;
	private String invoiceType;

	public String getCompanyName() {
		return companyName;
	}

	public String getInvoiceContentsTypeId() {
		return invoiceContentsTypeId;
	}

	public String getInvoiceContentTypeBookId() {
		return invoiceContentTypeBookId;
	}

	public String getInvoiceTypeId() {
		return invoiceTypeId;
	}

	public String getInvoiceHeaderTypeId() {
		return invoiceHeaderTypeId;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCols(int cols) {
		this.cols = cols;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public void setInvoiceContentsType(String invoiceContentsType) {
		this.invoiceContentsType = invoiceContentsType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public String getInvoiceContentsType() {
		return invoiceContentsType;
	}

	/** The content type id as a number (0 when unset or not numeric). */
	public int getIdInvoiceContentsType() {
		if (invoiceContentsTypeId == null) {
			return 0;
		}
		try {
			return Integer.parseInt(invoiceContentsTypeId.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
