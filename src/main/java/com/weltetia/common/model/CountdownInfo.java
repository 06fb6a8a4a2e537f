/*
 * Holds two remaining-time values and a list of CartSkuCount entries read from a JsonData record,
 * and parseList builds one instance per array element.
 */
package com.weltetia.common.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

/**
 * 获取每个商品的抢购时间
 */
public class CountdownInfo {
	/**
	 * Stored in milliseconds, because the setters multiply the given value by 1000.
	 */
	private Long startTime; // 距抢购开始时间,单位毫秒
	private Long endTime; // 距抢购结束时间,单位毫秒
	private List<CartSkuCount> wareInfoList = new ArrayList<CartSkuCount>();

	public CountdownInfo() {
		
	}
	
	public CountdownInfo(JsonData jsonData) {
		// The keys differ from the field names: startRemainTime and endRemainTime are read here
		// and scaled by the setters, so 90 becomes 90000.
		setStartTime(jsonData.getLongValue("startRemainTime"));
		setEndTime(jsonData.getLongValue("endRemainTime"));
		setWareInfoList(CartSkuCount.parseList(jsonData.getJsonArrayValue("wareInfoList"), 17));
	}

	/**
	 * @return the startTime
	 */
	public Long getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set, in seconds
	 */
	public void setStartTime(Long startTime) {
		// Multiplying by 1000 turns 3 into 3000, and getStartTime returns the scaled value, so
		// callers must not scale it again.
		this.startTime = startTime * 1000;
	}

	/**
	 * @return the endTime
	 */
	public Long getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set, in seconds
	 */
	public void setEndTime(Long endTime) {
		this.endTime = endTime * 1000;
	}

	/**
	 * @return the wareInfoList
	 */
	public List<CartSkuCount> getWareInfoList() {
		return wareInfoList;
	}

	/**
	 * @param wareInfoList
	 *            the wareInfoList to set
	 */
	public void setWareInfoList(List<CartSkuCount> wareInfoList) {
		this.wareInfoList = wareInfoList;
	}
	
	public static ArrayList<CountdownInfo> parseList(JsonArray jsonArray) {
	   
	    // Unlike the other lists here, a null array gives null rather than an empty list, so
	    // callers need a null check.
	    if ( jsonArray == null ) {
	        
	        return null;
	    }
	    ArrayList<CountdownInfo> coundownInfoList = new ArrayList<CountdownInfo>();
	    // A JSONException ends the loop early, and the items built so far are returned.
	    try {
            for (int i = 0; i < jsonArray.length(); i++) {
                
                CountdownInfo info = new CountdownInfo(jsonArray.getJsonData(i));
                coundownInfoList.add(info);
            }  
            return coundownInfoList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
	    
        return coundownInfoList;
	}
}
