/*
 * Reads a JSON item into a SKU id, a suit id and a list of categories, one per element of the
 * "YBBrands" array. Each category is built by CartYBCategory's JsonData constructor. The
 * no-argument constructor and the setters offer a way to fill the object by hand instead.
 */
package com.weltetia.common.cart.sku.yb;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

import java.io.Serializable;
import java.util.ArrayList;

public class CartResponseYB implements  Serializable {
	
	private static final long serialVersionUID = -7321916218563868596L;
	
	private String skuId;           //SkuId 
	private String suitId;          //套装ID
	private ArrayList<CartYBCategory> ybCategories;
	
	/**************************************************************
	 * 构造函数
	 **************************************************************/
	public CartResponseYB(){};
	
	public CartResponseYB(JsonData json){
		if(json != null){
			setSkuId(json.getString("SkuID"));
			setSuitId(json.getString("SuitId"));
			JsonArray array = json.getJsonArray("YBBrands");
			// When the array is missing or empty, ybCategories stays null, so callers of
			// getYbCategories must check for null and not expect an empty list.
			if(array != null && array.length()>0){
				ybCategories = new ArrayList<CartYBCategory>();
				for(int i = 0; i<array.length(); i++){
					JsonData ybJson = array.readJsonData(i);
					// Null elements are skipped, so the list can be shorter than the array: three
					// elements with one null give two categories.
					if(ybJson != null){
						CartYBCategory category = new CartYBCategory(ybJson);
						ybCategories.add(category);
					}
				}
			}
		}
	}
	
	public String getSuitId() {
		return suitId;
	}

	public void setSuitId(String suitId) {
		this.suitId = suitId;
	}
	
	/**
	 * @return the skuId
	 */
	public String getSkuId() {
		// Only skuId falls back to ""; getSuitId can still return null.
		return skuId == null?"":skuId;
	}

	/**
	 * @param skuId the skuId to set
	 */
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}


	public ArrayList<CartYBCategory> getYbCategories() {
		return ybCategories;
	}

	public void setYbCategories(ArrayList<CartYBCategory> ybCategories) {
		this.ybCategories = ybCategories;
	}
	

	@Override
	public String toString() {
		return "CartResonseYB [skuId=" + skuId + ",suitId=" + suitId+ ", newYBCategories=" + ybCategories + "]";
	}
	
}
