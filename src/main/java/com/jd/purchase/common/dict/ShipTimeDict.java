/*
 * Labels ship-time codes 0 and 1; getName needs an instance and returns "" for any other code.
 */
package com.jd.purchase.common.dict;

public class ShipTimeDict{
	
	public static final int DAY = 0;
	public static final int NIGHT = 1;
	
	public String getName(int shipTimeType){
		if(shipTimeType == DAY)
			return "仅白天（8：00-18:00）";
		else if(shipTimeType == NIGHT )
			return "仅晚间（18：00-21：00）";
		return "";
	}

}
