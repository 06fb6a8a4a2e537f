package com.jd.vehicelmanager.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A product row of the accessory list (query type 20): {"id", "name", "p", "m", "picUrl"}.
 * The product name is kept as the extra text and the price as the name, which is how
 * AccessoryProductAdapter shows them.
 */
public class PicItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private long goodsSkuId;
	private String extra;
	private String name;
	private String picUrl;

	public PicItem(JSONObject json) {
		goodsSkuId = json.optLong("id");
		extra = json.optString("name");
		name = json.optString("p");
		picUrl = json.optString("picUrl");
	}

	public long getGoodsSkuId() {
		return goodsSkuId;
	}

	public String getExtra() {
		return extra;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
