/*
 * Holds one SKU id and its source, and turns them into a JSON object through the SkuPayload
 * methods. The object carries a "TheSkus" array with a single entry. toJsonWithSource puts the
 * source type and value in that entry, and toJsonBasic puts a fixed count instead. getId returns
 * the same id that both methods write under "Id".
 */
package com.weltetia.common.cart.sku;

import com.weltetia.common.model.SkuSource;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车 Cart SKUS 信息
 */
public class CartSkuGroup implements SkuPayload, Serializable {
	
	private static final long serialVersionUID = 1020037276147442961L;
	
	private String skuId;
	private SkuSource source;
	
	public CartSkuGroup(String skuId, SkuSource source) {
		super();
		this.skuId = skuId;
		this.source = source;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public SkuSource getSource() {
		return source;
	}

	public void setSource(SkuSource source) {
		this.source = source;
	}

	@Override
	public JSONObject toJsonWithSource() {
		JSONObject payloadJSON = new JSONObject();
        try {
            JSONArray skusJSON = new JSONArray();
            JSONObject skuJSON = new JSONObject();
            skuJSON.put("Id", getSkuId());
            //标致sku来源
            if(source==null){
            	// A null source is replaced in the field itself, so after this call getSource no
            	// longer returns null.
            	source = new SkuSource("unknown", null);
            }
			skuJSON.put("source_type", source.getSourceType());
			skuJSON.put("source_value", source.getSourceValue());
            skusJSON.put(skuJSON);
            payloadJSON.put("TheSkus", skusJSON);
        }
        catch (Exception e) {
        }
        // If any put throws, the catch returns the object as built so far, which may lack
        // "TheSkus".
        return payloadJSON;
	}
	
	@Override
	public JSONObject toJsonBasic(){
		JSONObject payloadJSON = new JSONObject();
        try {
            JSONArray skusJSON = new JSONArray();
            JSONObject skuJSON = new JSONObject();
            skuJSON.put("Id", getSkuId());
            // The count is always the string "1", the same string form CartSkuSummary.toJson uses
            // for num.
            skuJSON.put("num", "1");
            skusJSON.put(skuJSON);
            payloadJSON.put("TheSkus", skusJSON);
        }
        catch (Exception e) {
        }
        return payloadJSON;
	}
	
	@Override
	public String getId(){
		return getSkuId();
	}
	

}
