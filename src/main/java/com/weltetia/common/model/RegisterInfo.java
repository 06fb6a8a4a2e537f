/*
 * Holds registration fields read from JSON, and parseList builds a linked list of them from an
 * array.
 */
package com.weltetia.common.model;

import java.util.LinkedList;

import org.json.JSONException;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

public class RegisterInfo {
	private String username;
	private String pwd;
	private String pwd2;
	private String mail;
	private String uuid;

	public RegisterInfo(JsonData json, int type) {
		// Keys are read in this order, and any exception is caught here, so if one read throws,
		// that field and every field after it stay null.
		try{
			username =json.getString("username");
			pwd = json.getString("pwd");
			pwd2 = json.getString("pwd2");
			mail = json.getString("mail");
			this.uuid = json.getString("uuid");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	
	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd2(String pwd2) {
		this.pwd2 = pwd2;
	}

	public String getPwd2() {
		return pwd2;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getMail() {
		return mail;
	}	
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUuid() {
		return uuid;
	}		
	
	/**
	 * The array must not be null, because only JSONException is caught. Unlike the other model
	 * lists, a JSONException here discards every parsed entry and returns null.
	 */
	public static LinkedList<RegisterInfo> parseList(JsonArray jsonArray,
			int type) {
		LinkedList<RegisterInfo> registerList;
		try {
			registerList = new LinkedList<RegisterInfo>();
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				registerList.add(new RegisterInfo(jsonArray.getJsonData(i), type));
			}
		} catch (JSONException e) {
			registerList = null;
		}

		return registerList;
	}
	
}
