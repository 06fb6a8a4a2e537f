/*
 * Builds the request objects sent to the push server, each tagged with an operation string under
 * o. Most builders add the app id under aid and a request id through addRequestId, which also
 * records the request in RequestRegistry. So each call that gets that far leaves a registered
 * request, whether or not the string is used. Registration and login choose between REGX and LOGN
 * from the stored registration id. Only the heartbeat carries neither aid nor reqid.
 */
package com.weltetia.cloud.jdpush.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.cloud.jdpush.core.LoginReqTracker;
import com.weltetia.cloud.jdpush.connect.RequestRegistry;
import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.model.PendingRequest;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.PreferenceUtil;
import com.weltetia.cloud.jdpush.util.RegistIdHelper;
import com.weltetia.cloud.jdpush.util.UuidHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestJsonBuilder {

	private static final String TAG = RequestJsonBuilder.class.getSimpleName();
	public static final int REQUEST_CODE = 888; 
	
	public static String getReceiptJson(Context context, String mid) {
		PushLog.log(TAG, "getReceiptJson");
		JSONObject object = null;
		String json = null;
		try {
			object = new JSONObject();
			object.put("aid", AppInfo.getAid(context));
			object.put("o", "FIN");
			
			addRequestId("FIN", object);
			
			object.put("mid", mid);
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Chooses registration when RegistIdHelper returns null or empty, and login otherwise. Either
	 * path can return null on a JSON error.
	 */
	public static String getAutoLoginJson(Context context) {
		String registId = RegistIdHelper.getRegistId(context);
		String json = (TextUtils.isEmpty(registId) ? getRegistJson(context) : getLoginJson(context));
		return json;
	}

	/**
	 * Logs in only when the passed id equals the id stored under jd_push_registId. For example,
	 * stored abc with abc passed logs in, while xyz or null passed registers.
	 */
	public static String getLoginOrRegistJson(Context context, String registId) {
		String localRegistId = PreferenceUtil.getString(context, "jd_push_registId", "");
		return localRegistId.equals(registId)? getLoginJson(context) : getRegistJson(context);
	}

	/**
	 * ct and uv are sent only when a non-empty uuid is available, while v is always sent. Any
	 * exception, not only JSONException, yields null.
	 */
	private static String getRegistJson(Context context) {
		PushLog.log(TAG, "getLoginOrRegistJson,getRegistJson");
		try {
			JSONObject object = new JSONObject();
			object.put("aid", AppInfo.getAid(context));
			object.put("o", "REGX");
			addRequestId("REGX", object);
			String uuid = UuidHelper.getUuid(context);
			PushLog.log(TAG, "register uuid ==" + uuid);
			if(!TextUtils.isEmpty(uuid)){
				object.put("ct", uuid);
				object.put("uv", "2.1");
			}
			object.put("v", "2.3");
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Sends the stored registration id as rid, empty when none is saved. The finished text goes to
	 * LoginReqTracker before being returned, and both are the same string because nothing changes
	 * the object in between.
	 */
	private static String getLoginJson(Context context) {
		PushLog.log(TAG, "getLoginOrRegistJson,getLoginJson");
		JSONObject object = null;
		String json = null;
		try {
			object = new JSONObject();
			object.put("aid", AppInfo.getAid(context));
			object.put("o", "LOGN");
			addRequestId("LOGN", object);
			
			object.put("rid", PreferenceUtil.getString(context, "jd_push_registId", ""));
			object.put("v", "2.3");
			LoginReqTracker.trackLoginRequest(object.toString());
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;	
	}
	
	/**
	 * No reqid is added, so the heartbeat is never recorded in RequestRegistry.
	 */
	public static String getHeartbeatJson(Context context) {
		PushLog.log(TAG, "getHeartbeatJson");
		JSONObject object = null;
		String json = null;
		try {
			object = new JSONObject();
			object.put("o", "PI");
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * tag is sent as given under tags. JSONObject drops the key if tag is null.
	 */
	public static String getAddTagJson(Context context, String tag){
		PushLog.log(TAG, "getAddTagJson");
		JSONObject object = null;
		String json = null;
		try {
			object = new JSONObject();
			object.put("o", "ATAG");
			addRequestId("ATAG", object);
			object.put("aid", AppInfo.getAid(context));
			object.put("tags", tag);
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static String getRemoveTagJson(Context context, String tag){
		PushLog.log(TAG, "getRemoveTagJson");
		JSONObject object = null;
		String json = null;
		try {
			object = new JSONObject();
			object.put("o", "RTAG");
			addRequestId("RTAG", object);
			object.put("aid", AppInfo.getAid(context));
			object.put("tags", tag);
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static String getBindPidJson(Context context){
		PushLog.log(TAG, "getRemoveTagJson");
		JSONObject object = null;
		String json = null;
		try {
			object = new JSONObject();
			object.put("o", "BPID");
			addRequestId("BPID", object);
			object.put("aid", AppInfo.getAid(context));
			
			// pid comes from preferences with an empty default, whereas getStopJson takes it as an
			// argument.
			String pid = PreferenceUtil.getString(context, "push_sdk_pid", "");
			object.put("pid", pid);
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static String getStopJson(Context context,String pid){
		PushLog.log(TAG, "getRemoveTagJson");
		JSONObject object = null;
		String json = null;
		try {
			object = new JSONObject();
			object.put("o", "STOP");
			addRequestId("STOP", object);
			
			object.put("aid", AppInfo.getAid(context));
			object.put("pid", pid);
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static String getRemoveAppJson(Context context){
		PushLog.log(TAG, "getRemoveTagJson");
		JSONObject object = null;
		String json = null;
		try {
			object = new JSONObject();
			object.put("o", "RTAP");
			addRequestId("RTAP", object);
			object.put("aid", AppInfo.getAid(context));

			String pid = PreferenceUtil.getString(context, "push_sdk_pid", "");

			object.put("pid", pid);
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static String getStatusJson(Context context){
		PushLog.log(TAG, "getRemoveTagJson");
		JSONObject object = null;
		String json = null;
		try {
			object = new JSONObject();
			object.put("o", "STAD");
			addRequestId("STAD", object);
			object.put("aid", AppInfo.getAid(context));
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static String getRemoveDeviceJson(Context context){
		PushLog.log(TAG, "getRemoveTagJson");
		JSONObject object = null;
		String json = null;
		try {
			object = new JSONObject();
			object.put("o", "RTAD");
			addRequestId("RTAD", object);
			object.put("aid", AppInfo.getAid(context));
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Throws JSONException into the caller's catch. The id is registered before the caller adds
	 * its remaining fields, so a later failure still leaves the pending request recorded. Each
	 * call asks AppInfo.generateRequestId for its id.
	 */
	private static void addRequestId(String requestType, JSONObject jsonObject) throws JSONException{
		String requestId = AppInfo.generateRequestId();
		jsonObject.put("reqid", requestId);
		PendingRequest request = new PendingRequest(requestType, requestId);
		RequestRegistry.add(request);
	}
	
	

}
