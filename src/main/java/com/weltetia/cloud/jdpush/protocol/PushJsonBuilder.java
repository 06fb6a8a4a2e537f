/*
 * Builds a second set of action-coded JSON strings, some carrying app identity taken from
 * preferences, manifest meta-data and the package name. Each method swallows any exception and
 * returns null in that case.
 */
package com.weltetia.cloud.jdpush.protocol;

import android.content.Context;
import android.widget.Toast;

import com.weltetia.cloud.jdpush.model.PushApp;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.PreferenceUtil;

import org.json.JSONObject;

public class PushJsonBuilder{
	
	public String getEmptyDataJson(Context context) {
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 3);
			jsonOb.put("data", "");
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
	
	public String getDataJson(String data){
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 4);
			jsonOb.put("data", data);
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
	
	/**
	 * The PushApp is serialized first and stored under data as a string, so receivers see escaped
	 * JSON text rather than a nested object.
	 */
	public String getMessageJson( PushApp app){
		String json = null;
		try {
			json = PushApp.toJson(app);
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 2);
			jsonOb.put("data", json);
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
	
	public String getQueryJson(){
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 8);
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
	
	/**
	 * msg must itself parse as a JSON object. Its fields are kept, while o, action and err
	 * overwrite any fields of the same name. If msg does not parse, null is returned.
	 */
	public String getSendFailedJson(String msg){
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject(msg);
			jsonOb.put("o", "ERR");
			jsonOb.put("action", 1);
			jsonOb.put("err", "Message send Failed,maybe the network connection is broken!");
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
	
	/**
	 * registId falls back to an empty string when none is stored, so the key is always present.
	 */
	public String getRegistInfoJson(Context context) {
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 6);
			String registId = PreferenceUtil.getString(context, "jd_push_registId", "");
			jsonOb.put("registId", registId);

			jsonOb.put("servic_packagename", AppInfo.getPackageName(context));
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}

	/**
	 * The passed id only decides between a login and a register request, whose JSON text becomes
	 * data. extra carries the app key and the package name.
	 */
	public String getPushJson(Context context, String registId) {
		String json = null;
		try {
			registId = RequestJsonBuilder.getLoginOrRegistJson(context, registId);
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 7);
			jsonOb.put("data", registId);
			PushApp app = new PushApp();
			// A missing or unreadable JD_PUSH_APPID meta-data value shows a toast and leaves the
			// appkey unset, but the message is still built.
			try {
				app.setAppkey(AppInfo.getMetaData(context,
						"JD_PUSH_APPID").toString());
			} catch (Exception e) {
				Toast.makeText(context, "没有配置京东云推送的AppID", Toast.LENGTH_SHORT).show();
			}
			app.setPackageName(AppInfo.getPackageName(context));
			jsonOb.put("extra", PushApp.toJson(app));
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
	
	public String getAckJson(){
		String json = null;
		try {
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("action", 9);
			json = jsonOb.toString();
		} catch (Exception e) {
		} 
		return json;
	}
}
