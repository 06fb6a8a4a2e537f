/*
 * Builds small action messages as JSON strings, each an object with an integer action code plus
 * any payload fields. The builders share no state. Each one catches every exception and returns
 * null instead of throwing, so callers must handle a null result.
 */
package com.weltetia.cloud.jdpush.protocol;

import android.content.Context;

import org.json.JSONObject;

public class ActionJsonBuilder {
	
	/**
	 * data is put as a string value, so JSON text passed here arrives escaped inside the outer
	 * object rather than as a nested object.
	 */
	public String buildDataMessage(Context context, String data){
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 8);
			jsonOb.put("data", data);
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
	
	public String buildRegistIdMessage(Context context, String registId){
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 9);
			jsonOb.put("registId", registId);
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
	
	/**
	 * JSONObject.put with a null value removes the key, so a null argument leaves that field out
	 * of the message.
	 */
	public String buildNotificationMessage( String extra, String title, String desp){
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 10);
			jsonOb.put("extra", extra);
			jsonOb.put("title", title);
			jsonOb.put("content", desp);
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
	
	/**
	 * Both error builders send action 11 and differ only in errActionType. It is 12 here and 13 in
	 * buildErrorAckMessage, the same values buildAckMessage and buildCloseMessage send as their
	 * action codes.
	 */
	public String buildErrorMessage(String desp){
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 11);
			jsonOb.put("err_msg", desp);
			jsonOb.put("errActionType", 12);
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
	
	public String buildErrorAckMessage(String desp){
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 11);
			jsonOb.put("err_msg", desp);
			jsonOb.put("errActionType", 13);
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
	
	public String buildAckMessage(){
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 12);
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
	
	public String buildCloseMessage(){
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 13);
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
	
	public String buildOnlineMessage(){
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 15);
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
	
	public String buildPingMessage(){
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 14);
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}

}
