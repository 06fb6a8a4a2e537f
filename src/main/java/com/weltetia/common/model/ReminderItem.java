package com.weltetia.common.model;

import java.util.ArrayList;

import org.json.JSONException;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

/**
 * 存放提醒信息
 */
public class ReminderItem {
	/**
	 * Unlike CountdownInfo, timeRemain is stored exactly as received, with no unit conversion.
	 */
	private long timeRemain; // 剩余时间
	private int gid; // 唯一id
	private String displayTime; // 剩余时间文本
	private String name; // 提示信息
	private String functionId; // 提示点击跳转功能

	public ReminderItem() {
		
	}
	
	public ReminderItem(JsonData jsonData) {
		setGid(jsonData.getIntegerValue("gid"));
		setName(jsonData.getStringValue("name"));
		setDisplayTime(jsonData.getStringValue("displayTime"));
		setFunctionId(jsonData.getStringValue("functionId"));
		setTimeRemain(jsonData.getLongValue("timeRemain"));
	}
	
	/**
	 * @return the timeRemain
	 */
	public long getTimeRemain() {
		return timeRemain;
	}

	/**
	 * @param timeRemain
	 *            the timeRemain to set
	 */
	public void setTimeRemain(long timeRemain) {
		this.timeRemain = timeRemain;
	}

	/**
	 * @return the gid
	 */
	public int getGid() {
		return gid;
	}

	/**
	 * @param gid
	 *            the gid to set
	 */
	public void setGid(int gid) {
		this.gid = gid;
	}

	/**
	 * 倒计时文本
	 */
	public String getDisplayTime() {
		// Getters here have no "" fallback and may return null when a key was absent.
		return displayTime;
	}

	/**
	 * @param displayTime
	 *            the displayTime to set
	 */
	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the functionId
	 */
	public String getFunctionId() {
		return functionId;
	}

	/**
	 * @param functionId
	 *            the functionId to set
	 */
	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}
	
	/**
	 * A null array gives null. On JSONException the loop stops and the reminders parsed so far are
	 * still returned.
	 */
	public static ArrayList<ReminderItem> parseList(JsonArray jsonArray) {
	    if ( jsonArray == null ) {
	        
	        return null;
	    }
	    
	    ArrayList<ReminderItem> reminderList = new ArrayList<ReminderItem>();
	    try {	        
	        for (int i = 0; i < jsonArray.length(); i++) {
	            
	            ReminderItem reminderItem = new ReminderItem(jsonArray.getJsonData(i));
	            reminderList.add(reminderItem);
	        }
	        
	        return reminderList;
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
	    
	    return reminderList;
	}
}
