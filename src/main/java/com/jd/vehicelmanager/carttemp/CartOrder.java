package com.jd.vehicelmanager.carttemp;

import java.util.ArrayList;
import java.util.List;

/**
 * An order summary bean. Amount, discount and freight are whole ints, and items starts empty
 * rather than null.
 */
public class CartOrder
{

	private String orderNo;// 订单号
	
	private int count;// 商品总数
	
	private int amount;// 订单总金额
	
	private int discount;// 优惠金额
	
	private int freightFee;// 运费
	
	private String remark;// 备注
	
	private List<CartItem> items = new ArrayList<CartItem>();// 商品列表
	
	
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

	
	/**
	 * Returns the live list, so changes made by callers change this order.
	 */
	public List<CartItem> getItems()
	{
		return items;
	}


	
	/**
	 * This appends rather than replaces. Adding the same list twice duplicates its items, and a
	 * null list throws from addAll.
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
}
