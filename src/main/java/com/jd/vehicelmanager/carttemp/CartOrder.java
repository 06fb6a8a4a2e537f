/*
 * Groups the cart items of one order with the order number, item count, int money totals, remark
 * and vendor data. The item list starts empty and only grows through addItems, and getItems
 * returns the live list, so changes to it change the order. count and amount are set separately
 * and are not derived from the items.
 */
package com.jd.vehicelmanager.carttemp;

import java.util.ArrayList;
import java.util.List;

public class CartOrder
{

	private String orderNo;// 订单号
	
	private int count;// 商品总数
	
	private int amount;// 订单总金额
	
	private int discount;// 优惠金额
	
	private int freightFee;// 运费
	
	private String remark;// 备注
	
	private List<CartItem> items = new ArrayList<CartItem>();// 商品列表
	
	private int venderId;// vendor id, or the store's shop id
	
	private String venderName;// vendor or store name
	
	private int venderType;
	
	private int groupType;// 0 goods not tied to a store, 1 store (located) goods
	
	
	public String getOrderNo()
	{
		return orderNo;
	}
	
	
	public void setOrderNo(String orderNo)
	{
		this.orderNo = orderNo;
	}

	
	public int getCount()
	{
		return count;
	}

	
	public void setCount(int count)
	{
		this.count = count;
	}

	
	public int getAmount()
	{
		return amount;
	}

	
	public void setAmount(int amount)
	{
		this.amount = amount;
	}

	
	public List<CartItem> getItems()
	{
		return items;
	}


	
	/**
	 * Appends the given items after the existing ones without removing duplicates; a null argument
	 * makes addAll throw NullPointerException.
	 */
	public void addItems(List<CartItem> items)
	{
		this.items.addAll(items);
	}

	
	public String getRemark()
	{
		return remark;
	}

	
	public void setRemark(String remark)
	{
		this.remark = remark;
	}


	
	public int getFreightFee()
	{
		return freightFee;
	}


	
	public void setFreightFee(int freightFee)
	{
		this.freightFee = freightFee;
	}


	
	public int getDiscount()
	{
		return discount;
	}


	
	public void setDiscount(int discount)
	{
		this.discount = discount;
	}

	
	public int getVenderId()
	{
		return venderId;
	}


	
	public void setVenderId(int venderId)
	{
		this.venderId = venderId;
	}


	
	public String getVenderName()
	{
		return venderName;
	}


	
	public void setVenderName(String venderName)
	{
		this.venderName = venderName;
	}


	
	public void setVenderType(int venderType)
	{
		this.venderType = venderType;
	}


	
	public int getGroupType()
	{
		return groupType;
	}


	
	public void setGroupType(int groupType)
	{
		this.groupType = groupType;
	}
}
