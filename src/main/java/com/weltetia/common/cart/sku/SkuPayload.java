/*
 * Contract for cart SKU items that render to JSON, with or without source, and expose an id.
 */
package com.weltetia.common.cart.sku;

import org.json.JSONObject;

/**
 * 购物车SKUS的封装接口
 */
public interface SkuPayload {
	
	public JSONObject toJsonWithSource();
	
	public JSONObject toJsonBasic();
	
	public String getId();
	
	
}
