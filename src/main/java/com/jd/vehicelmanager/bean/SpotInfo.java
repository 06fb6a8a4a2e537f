package com.jd.vehicelmanager.bean;

import java.io.Serializable;

/**
 * An invoice choice. The invoice screen fills it under its own names, which the checkout reads as the
 * invoice fields: name = company name (the invoice title), address = the content's name, count = content
 * type id (a content row's id), cols = invoice type id, rows = content type "book" id, level = header type id.
 */
public class SpotInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int count;
	private String address;
	private int cols;
	private int rows;
	private int level;
	private String invoiceType;

	public String getCompanyName() {
		return name;
	}

	public String getInvoiceContentsTypeId() {
		return String.valueOf(count);
	}

	public String getInvoiceContentTypeBookId() {
		return String.valueOf(rows);
	}

	public String getInvoiceTypeId() {
		return String.valueOf(cols);
	}

	public String getInvoiceHeaderTypeId() {
		return String.valueOf(level);
	}

	/** A content row's id (the server's Id, kept in count). */
	public int getId() {
		return count;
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

	/** The title is the company name the invoice screen fills (name). */
	public void setInvoiceTitle(String invoiceTitle) {
		this.name = invoiceTitle;
	}

	/** The content type is the content's name the invoice screen fills (address). */
	public void setInvoiceContentsType(String invoiceContentsType) {
		this.address = invoiceContentsType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getInvoiceTitle() {
		return name;
	}

	public String getInvoiceContentsType() {
		return address;
	}

	/** The content type id as a number (0 when unset). */
	public int getIdInvoiceContentsType() {
		return count;
	}
}
