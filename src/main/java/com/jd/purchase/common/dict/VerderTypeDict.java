/*
 * Integer vendor-type codes to compare against an item's vendor type; values run 0, 1, 2, 5.
 */
package com.jd.purchase.common.dict;

public class VerderTypeDict {
    /**
	 * sop商家
	 */
	public final static int SOP = 0;
	
	/**
	 * 自营商品
	 */
	public final static int FBP = 1;

	/**
	 * 联营商品
	 */
	public final static int LBP = 2;

	/**
	 * 采用sop链路的自营商品
	 */
	public final static int SOPL = 5;	
}
