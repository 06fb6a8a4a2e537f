package com.jd.vehicelmanager.bean;

import java.io.Serializable;

/**
 * An invoice choice: the invoice title (the company name), the content's name (address), the content
 * type id (a content row's id), and the invoice type, content type "book" and header type ids the
 * checkout sends.
 */
public class SpotInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String invoiceTitle;
	private int id;
	private String address;
	private int invoiceTypeId;
	private int invoiceContentTypeBookId;
	private int invoiceHeaderTypeId;
	private String invoiceType;

	public String getCompanyName() {
		return invoiceTitle;
	}

	public String getInvoiceContentsTypeId() {
		return String.valueOf(id);
	}

	public String getInvoiceContentTypeBookId() {
		return String.valueOf(invoiceContentTypeBookId);
	}

	public String getInvoiceTypeId() {
		return String.valueOf(invoiceTypeId);
	}

	public String getInvoiceHeaderTypeId() {
		return String.valueOf(invoiceHeaderTypeId);
	}

	/** A content row's id (the server's Id). */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setInvoiceTypeId(int invoiceTypeId) {
		this.invoiceTypeId = invoiceTypeId;
	}

	public void setInvoiceContentTypeBookId(int invoiceContentTypeBookId) {
		this.invoiceContentTypeBookId = invoiceContentTypeBookId;
	}

	public void setInvoiceHeaderTypeId(int invoiceHeaderTypeId) {
		this.invoiceHeaderTypeId = invoiceHeaderTypeId;
	}

	/** The title is the company name the invoice screen fills. */
	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	/** The content type is the content's name the invoice screen fills (address). */
	public void setInvoiceContentsType(String invoiceContentsType) {
		this.address = invoiceContentsType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public String getInvoiceContentsType() {
		return address;
	}

	/** The content type id as a number (0 when unset). */
	public int getIdInvoiceContentsType() {
		return id;
	}
}
