/*
 * Serializable order or service record in which some getters fall back to fields stored under
 * other names. getOrderId falls back to brand when orderId is null, and getStatus falls back to
 * stock when status is 0. isAvailable ORs available with onSale, getType reads emissionStd and
 * getPayAmount reads factPrice. One setter can therefore feed two meanings, so changing a setter
 * requires checking both of its readers.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * orderId is null on a new instance, which makes getOrderId fall back to brand.
	 */
	private String orderId;
	private String factPrice;
	/**
	 * orderType is an int, but its setter takes a String and parses it.
	 */
	private int orderType;
	private String virtualType;
	private boolean locBuy;
	private int paymentType;
	private List<Credentials> attachments;
	/**
	 * brand doubles as the fallback for getOrderId, so setBrand also changes the order id while
	 * orderId is null.
	 */
	private String brand;
	private String notes;
	private String sellerPhone;
	private String vin;
	/**
	 * stock doubles as the status fallback read by getStatus, so changing its meaning affects both
	 * getStock and getStatus.
	 */
	private int stock;
	private boolean recommended;
	private String emissionStd;
	private String bodyType;
	private String year;
	private String licensePlate;
	/**
	 * orderStatus is separate from status; setOrderStatus never affects getStatus.
	 */
	private int orderStatus;
	private boolean onSale;
	private String coverImage;
	private int seats;
	private long createdAt;
	private String detailUrl;
	/**
	 * available has no setter in this class and starts false, so on instances built only through
	 * these setters isAvailable follows onSale.
	 */
	private boolean available;
	/**
	 * serviceNum, validTime, consumeStatus, availableFlag, sellerAddress, storeName, serviceName
	 * and servicePrice have getters but no setters in this class, so they read null on an instance
	 * built only through its setters.
	 */
	private String serviceNum;
	private String validTime;
	private String consumeStatus;
	/**
	 * status has no setter in this class and starts at 0, so getStatus returns stock until status
	 * becomes nonzero.
	 */
	private int status;
	private String availableFlag;
	private String sellerAddress;
	private String storeName;
	private String serviceName;
	private String servicePrice;
	/**
	 * Raw list, so element types are not checked when the list is read through getGoodsList.
	 */
	private List goodsList;

	/** The order centre keeps an order's id under setBrand. */
	public String getOrderId() {
		// Only null triggers the fallback: an empty orderId "" is returned as is, while a null
		// orderId with brand "123" yields "123".
		return orderId != null ? orderId : brand;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setFactPrice(String factPrice) {
		this.factPrice = factPrice;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		// Integer.parseInt throws NumberFormatException for null, empty, non-numeric or padded
		// input such as " 2", leaving orderType unchanged; "2" stores 2.
		this.orderType = Integer.parseInt(orderType);
	}

	public void setVirtualType(String virtualType) {
		this.virtualType = virtualType;
	}

	public void setLocBuy(boolean locBuy) {
		this.locBuy = locBuy;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public List<Credentials> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<Credentials> attachments) {
		this.attachments = attachments;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getSellerPhone() {
		return sellerPhone;
	}

	public void setSellerPhone(String sellerPhone) {
		this.sellerPhone = sellerPhone;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public boolean isRecommended() {
		return recommended;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public String getEmissionStd() {
		return emissionStd;
	}

	public void setEmissionStd(String emissionStd) {
		this.emissionStd = emissionStd;
	}

	public String getBodyType() {
		return bodyType;
	}

	public void setBodyType(String bodyType) {
		this.bodyType = bodyType;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOnSale(boolean onSale) {
		this.onSale = onSale;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public int getSeats() {
		return seats;
	}

	public void setSeats(int seats) {
		this.seats = seats;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	/** The appointment centre keeps whether an order is booked under setOnSale. */
	public boolean isAvailable() {
		// True when either flag is set: available false plus setOnSale(true) gives true, and only
		// both false gives false.
		return available || onSale;
	}

	public String getServiceNum() {
		return serviceNum;
	}

	public String getValidTime() {
		return validTime;
	}

	public String getConsumeStatus() {
		return consumeStatus;
	}

	/** The order centre keeps an order's status under setStock. */
	public int getStatus() {
		// Zero means unset here, so a real status of 0 cannot be told apart from no status: status
		// 0 with stock 5 gives 5, while status 2 gives 2 whatever stock holds.
		return status != 0 ? status : stock;
	}

	/** The order type, set as emissionStd. */
	public String getType() {
		// Returns the same field as getEmissionStd.
		return emissionStd;
	}

	public String getAvailableFlag() {
		return availableFlag;
	}

	public String getSellerAddress() {
		return sellerAddress;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServicePrice() {
		return servicePrice;
	}

	/** The amount to pay: the order's fact price (setFactPrice). */
	public String getPayAmount() {
		// Reads the field set by setFactPrice, and is null until that setter runs.
		return factPrice;
	}

	public List getGoodsList() {
		return goodsList;
	}

	/** Same value as getPaymentType (setPaymentType). */
	public int getPayType() {
		return paymentType;
	}
}
