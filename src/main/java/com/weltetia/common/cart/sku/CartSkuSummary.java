/*
 * Holds a SKU id and a quantity, read from a JsonData item under "Id" and "Num" or passed in
 * directly. The getters turn null into "" and 0, so toJson always writes both fields, with the
 * count as a string. toSkuCount converts the item to a CartSkuCount with a numeric id.
 */
package com.weltetia.common.cart.sku;

import com.weltetia.common.model.CartSkuCount;
import com.weltetia.common.utils.JsonData;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart SKUS基础信息
 */
public class CartSkuSummary implements Serializable {

	private static final long serialVersionUID = 766310350156986378L;
	
	protected String skuId;				
	protected Integer num;
	
	/**
	 * Protected, so only subclasses and this package build items straight from JSON.
	 */
	protected CartSkuSummary(JsonData itemData){
		setNum(itemData.getInteger("Num"));
		setSkuId(itemData.getString("Id"));
	}
	
	public CartSkuSummary(String skuId, Integer num) {
		super();
		this.skuId = skuId;
		this.num = num;
	}

	public String getSkuId() {
		return skuId==null?"":skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public Integer getNum() {
		return num==null?0:num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}
	public CartSkuCount toSkuCount(){
		CartSkuCount skuCount = new CartSkuCount();
		try {
			// Reads the raw field, so a null or non-numeric id such as "abc" throws here and
			// leaves the count's id unset.
			skuCount.setSkuId(Long.parseLong(skuId));
		} catch (Exception e) {}
		// Passes the raw field, so a null count stays null here rather than becoming 0 as in
		// getNum.
		skuCount.setNum(num);
		return skuCount;
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject itemJSON = new JSONObject();
		itemJSON.put("Id", getSkuId());
		itemJSON.put("num", getNum().toString());
		return itemJSON;
	}

	@Override
	public String toString() {
		return "CartSkuSummary [skuId=" + skuId + ", num=" + num + "]";
	}

}
