/*
 * A serializable order record: buyer contact, shop, price and time text, appointment, status and a
 * wares list. Several accessor names point at one field: shop and store share a field, and six
 * list accessors share wares. Two getters derive values: isShopOrder merges two flags and
 * getOrderType falls back to count.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class VirtualServiceOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobile;
	/**
	 * Has no getter of its own; it is read only through isShopOrder.
	 */
	private boolean locBuy;
	/** The shop (store) of the order. */
	private ShopItem shop;
	private String totalPrice;
	private String orderTime;
	private String orderId;
	private String appointment;
	private String orderStatusName;
	private String customerName;
	/**
	 * A long, unlike the text fields orderTime and appointment, so it reads 0 until set.
	 */
	private long appointmentTime;
	/**
	 * Besides being a count, it is the fallback that getOrderType returns when orderType is null.
	 */
	private int count;
	private boolean finished;
	private String customerPhone;
	private String carPlate;
	private String remark;
	private boolean shopOrder;
	/**
	 * No setter is shown for this field, so getOrderType returns its fallback unless the field is
	 * filled some other way.
	 */
	private String orderType;
	/** The wares (services, products, skus) of the order: one list under every name. */
	private List<CarInfo> wares;
	private String orderHeader;
	/**
	 * Boxed, so it stays null rather than 0 until setType is called; it has no getter.
	 */
	private Integer type;
	private boolean hasPayPassword;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setLocBuy(boolean locBuy) {
		this.locBuy = locBuy;
	}

	public ShopItem getShop() {
		return shop;
	}

	public void setShop(ShopItem shop) {
		this.shop = shop;
	}

	public void setWareList(List<CarInfo> wareList) {
		this.wares = wareList;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Stores the decimal text of the number, for example 1024L becomes "1024"; it and the String
	 * overload write the same field.
	 */
	public void setOrderId(long orderId) {
		this.orderId = String.valueOf(orderId);
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setAppointment(String appointment) {
		this.appointment = appointment;
	}

	public void setOrderStatusName(String orderStatusName) {
		this.orderStatusName = orderStatusName;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public List<CarInfo> getServices() {
		return wares;
	}

	/**
	 * getServices, getSkuList, getProductList and getProducts return this same list, and
	 * setWareList, setServices, setWares and setProducts replace it.
	 */
	public void setServices(List<CarInfo> services) {
		this.wares = services;
	}

	public long getAppointmentTime() {
		return appointmentTime;
	}

	public void setAppointmentTime(long appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * Reads and writes the same field as getShop and setShop.
	 */
	public ShopItem getStore() {
		return shop;
	}

	public void setStore(ShopItem store) {
		this.shop = store;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public String getCarPlate() {
		return carPlate;
	}

	public void setCarPlate(String carPlate) {
		this.carPlate = carPlate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/** An order bought for a store (locBuy) is reviewed with its store. */
	public boolean isShopOrder() {
		// True if either flag is set: shopOrder false with locBuy true gives true, and it gives
		// false only when both are false.
		return shopOrder || locBuy;
	}

	public List<CarInfo> getSkuList() {
		return wares;
	}

	/** The order centre and the pay result keep the order type under setCount. */
	public String getOrderType() {
		// Uses orderType when it is non-null; otherwise it returns count as text, for example
		// count 3 gives "3", and a count that was never set gives "0".
		return orderType != null ? orderType : String.valueOf(count);
	}

	public void setWares(List<CarInfo> wares) {
		this.wares = wares;
	}

	public List<CarInfo> getProductList() {
		return wares;
	}

	public String getOrderHeader() {
		return orderHeader;
	}

	public List<CarInfo> getProducts() {
		return wares;
	}

	public void setProducts(List<CarInfo> services) {
		this.wares = services;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setHasPayPassword(boolean hasPayPassword) {
		this.hasPayPassword = hasPayPassword;
	}

	/** Whether the account has a payment password set. */
	public boolean hasPayPassword() {
		// Named without the get or is prefix, so tools that find boolean properties by the is
		// prefix do not see it.
		return hasPayPassword;
	}
}
