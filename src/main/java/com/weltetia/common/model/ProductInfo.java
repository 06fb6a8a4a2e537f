/*
 * Maps a product detail JSON object into one flat object. Stock, purchase flags, ad texts, title,
 * info, text lines, fare, gift and type come from the nested basicInfo object. The two prices and
 * the special-price flag come from the top level. Prices are parsed into PriceInfo objects, whose
 * getFormattedPrice gives the displayed text. All values are set once in the constructor, and the
 * setters allow later changes.
 */
package com.weltetia.common.model;

import java.util.List;

import com.weltetia.common.utils.JsonData;

public class ProductInfo {

	public ProductInfo(JsonData jsonData) {
		// Without a basicInfo object, every field filled in this block keeps its default: false
		// for the flags and null for the strings and the text list.
		JsonData temp = jsonData.getJsonData("basicInfo");
		if (null != temp) {
			setStock(temp.getStringValue("stock"));
			setEasyBuy(temp.getBooleanValue("easyBuy"));
			setMiaosha(temp.getBooleanValue("miaosha"));
			setCartFlag(temp.getBooleanValue("cartFlag"));
			setStore(temp.getBooleanValue("isStore"));
			// The JSON key is spelled adword, while the field is adWord.
			setAdWord(temp.getStringValue("adword"));
			setAdLink(temp.getStringValue("adLink"));
			setAdLinkContent(temp.getStringValue("adLinkContent"));
			setProTitle(temp.getStringValue("proTitle"));
			setProInfo(temp.getStringValue("proInfo"));
			setProText(StringListParser.parse(temp.getJsonArray("proText")));
			setFare(temp.getStringValue("fare"));
			setGift(temp.getBooleanValue("gift"));
			setType(temp.getStringValue("type"));
		}

		// Each price object is parsed with type 3, the only type PriceInfo's constructor fills
		// from JSON. An absent object leaves the price null, so callers must check it before
		// calling getFormattedPrice.
		JsonData price = jsonData.getJsonData("jprice");
		setJPrice(null != price ? new PriceInfo(price, 3) : null);
		price = jsonData.getJsonData("mprice");
		setMPrice(null != price ? new PriceInfo(price, 3) : null);
		// Unlike the other flags, specialPrice is read from the top-level object, not from
		// basicInfo.
		setSpecialPrice(jsonData.getBooleanValue("specialPrice"));
	}

	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getStock() {
		return stock;
	}
	public void setMiaosha(boolean miaosha) {
		this.miaosha = miaosha;
	}
	public boolean isMiaosha() {
		return miaosha;
	}
	public void setEasyBuy(boolean easyBuy) {
		this.easyBuy = easyBuy;
	}
	public boolean isEasyBuy() {
		return easyBuy;
	}
	public void setJPrice(PriceInfo jPrice) {
		this.jPrice = jPrice;
	}
	public PriceInfo getJPrice() {
		return jPrice;
	}
	public void setMPrice(PriceInfo mPrice) {
		this.mPrice = mPrice;
	}
	public PriceInfo getMPrice() {
		return mPrice;
	}
	public void setSpecialPrice(boolean specialPrice) {
		this.specialPrice = specialPrice;
	}
	public boolean isSpecialPrice() {
		return specialPrice;
	}
	public void setCartFlag(boolean cartFlag) {
		this.cartFlag = cartFlag;
	}
	public boolean isCartFlag() {
		return cartFlag;
	}
	public void setStore(boolean isStore) {
		this.isStore = isStore;
	}
	public boolean isStore() {
		return isStore;
	}

	public String getAdWord() {
		return adWord;
	}
	public void setAdWord(String adWord) {
		this.adWord = adWord;
	}
	public String getAdLink() {
		return adLink;
	}
	public void setAdLink(String adLink) {
		this.adLink = adLink;
	}
	public String getAdLinkContent() {
		return adLinkContent;
	}
	public void setAdLinkContent(String adLinkContent) {
		this.adLinkContent = adLinkContent;
	}
	public String getProInfo() {
		return proInfo;
	}
	public void setProInfo(String proInfo) {
		this.proInfo = proInfo;
	}
	public String getProTitle() {
		return proTitle;
	}
	public void setProTitle(String proTitle) {
		this.proTitle = proTitle;
	}
	/**
	 * Returns the primitive gift flag boxed, so the result is never null.
	 */
	public Boolean getGift() {
		return gift;
	}
	public void setGift(Boolean gift) {
		this.gift = gift;
	}

	public List<String> getProText() {
		return proText;
	}
	public void setProText(List<String> proText) {
		this.proText = proText;
	}
	public String getFare() {
		return fare;
	}
	public void setFare(String fare) {
		this.fare = fare;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}


	private String stock; /** 可售，有货 **/
	private boolean easyBuy; /** 易购 **/
	private boolean miaosha;/**是否秒杀*/
	private PriceInfo jPrice; /**货品降价*/
	private PriceInfo mPrice; /**货品价格*/
	private boolean specialPrice;/**是否特价商品*/
	private boolean cartFlag;/**是否支持加入购物车*/
	private boolean isStore;
	private String adWord;
	private String adLink;
	private String adLinkContent;
	private String proTitle;
	private String proInfo;
	private List<String> proText;
	private String fare;
	private boolean gift;
	private String type;


}
