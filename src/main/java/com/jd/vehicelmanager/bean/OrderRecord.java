package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class OrderRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private CarDetail address;
	private CartSnapshot shipments;
	private List<ContactInfo> feeList;
	private List<OptionItem> paymentTypes;
	private ShopItem shop;
	private List<CarOrder> wareList;
	private ConsigneeEntity consignee;
	private SpotInfo invoice;
	private String orderStatusName;
	private String totalPrice;
	private String orderTime;
	private long orderId;
	private String appointment;
	/** Flags of the settlement's current order (needRemark, isOpenPaymentPassword, isUseJdBean, shop pick, pay password, beans). */
	private boolean needRemark;
	private boolean openPaymentPassword;
	private boolean useJdBean;
	private int shopSelect;
	private boolean payPasswordSet;
	private JdBean jdBean;

	public CarDetail getAddress() {
		return address;
	}

	public void setAddress(CarDetail address) {
		this.address = address;
	}

	public void setShipments(CartSnapshot shipments) {
		this.shipments = shipments;
	}

	public List<ContactInfo> getFeeList() {
		return feeList;
	}

	public void setFeeList(List<ContactInfo> feeList) {
		this.feeList = feeList;
	}

	public void setPaymentTypes(List<OptionItem> paymentTypes) {
		this.paymentTypes = paymentTypes;
	}

	/** The current order of the settlement: consignee from the address, invoice and flags. */
	public OrderInfo getOrderInfo() {
		return new OrderInfo();
	}

	/** The invoice of the order; an empty one while none is set. */
	public SpotInfo getInvoiceInfo() {
		if (invoice == null) {
			invoice = new SpotInfo();
		}
		return invoice;
	}

	public ShopItem getShop() {
		return shop;
	}

	public void setShop(ShopItem shop) {
		this.shop = shop;
	}

	public List<CarOrder> getWareList() {
		return wareList;
	}

	public void setWareList(List<CarOrder> wareList) {
		this.wareList = wareList;
	}

	public ConsigneeEntity getConsignee() {
		return consignee;
	}

	public void setConsignee(ConsigneeEntity consignee) {
		this.consignee = consignee;
	}

	public void setInvoice(SpotInfo invoice) {
		this.invoice = invoice;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public void setOrderStatusName(String orderStatusName) {
		this.orderStatusName = orderStatusName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public String getAppointment() {
		return appointment;
	}

	public void setAppointment(String appointment) {
		this.appointment = appointment;
	}

	/** The consignee side of the current order, under the consignee names. */
	public UserInfo getUserInfo() {
		return new UserInfo();
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	/** View of the current order over this record's address, invoice and flags. */
	public class OrderInfo {

		public String getName() {
			return address == null ? "" : text(address.getName());
		}

		public String getMobile() {
			return address == null ? "" : text(address.getMobile());
		}

		public String getPhone() {
			return address == null ? "" : text(address.getPhone());
		}

		public String getAddress() {
			return address == null ? "" : text(address.getWhere());
		}

		public String getInvoiceTitle() {
			return invoice == null ? "" : text(invoice.getInvoiceTitle());
		}

		public String getInvoiceContent() {
			return invoice == null ? "" : text(invoice.getInvoiceContentsType());
		}

		public boolean isNeedRemark() {
			return needRemark;
		}

		public boolean isOpenPaymentPassword() {
			return openPaymentPassword;
		}

		public boolean isUseJdBean() {
			return useJdBean;
		}

		/** 1 when the order is picked up at the shop. */
		public int getShopSelect() {
			return shopSelect;
		}

		/** Bean usage offer, or null when beans can't be used. */
		public JdBean getJdBean() {
			return jdBean;
		}
	}

	/** The consignee of the current order (the address of the settlement). */
	public class UserInfo {

		public String getConsigneeName() {
			return address == null ? "" : text(address.getName());
		}

		public String getConsigneePhone() {
			return address == null ? "" : text(address.getMobile());
		}

		public String getConsigneeAddress() {
			return address == null ? "" : text(address.getWhere());
		}

		/** 1 when a contact mobile must be typed (shop pick-up). */
		public int getMobileRequiredFlag() {
			return shopSelect;
		}

		public boolean isPayPasswordSet() {
			return payPasswordSet;
		}
	}

	/** Bean (points) usage of the order: message plus usable and total counts. */
	public static class JdBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String message;
		private int canUseJdBeanCount;
		private int totalJdBeanCount;

		public String getMessage() {
			return message;
		}

		public int getCanUseJdBeanCount() {
			return canUseJdBeanCount;
		}

		public int getTotalJdBeanCount() {
			return totalJdBeanCount;
		}
	}
}
