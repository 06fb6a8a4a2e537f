/*
 * Records the reqid of a login request that the user started and, when the matching OK reply
 * arrives, forwards the returned rid to the app. trackLoginRequest consumes the
 * PushServiceStarter.enabled flag, so one request is recorded each time that flag is set.
 * handleLoginReply is reached from JmpMessageParser when a login reply passes its one-day
 * reporting window. Entries leave pendingReqIds only after their rid has been sent.
 */
package com.weltetia.cloud.jdpush.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.weltetia.cloud.jdpush.connect.PushServiceStarter;
import com.weltetia.cloud.jdpush.constants.PushConstants.JmpKeys;
import com.weltetia.cloud.jdpush.protocol.ActionJsonBuilder;
import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.MsgBroadcaster;

/**
 * 登陆请求跟踪服务
 ***/

public class LoginReqTracker {

    private final static String logTag = LoginReqTracker.class.getSimpleName();

    /**
     * Used as a set: each reqid is stored as both key and value.
     */
    public static final Map<String, String> pendingReqIds = new HashMap<String, String>();

	/**
	 * 登陆请求事件跟踪方法
	 * */
    public static void trackLoginRequest(String message) {
    	try {
            if(PushServiceStarter.enabled){
                // The flag is reset before parsing, so a message without a reqid still clears it
                // and records nothing; the JSONException is only printed.
                PushServiceStarter.enabled = false;
                JSONObject jsonTmp = new JSONObject(message);
                String reqid = jsonTmp.getString(JmpKeys.reqIdKey);
                PushLog.debug(logTag,"put()is user send login;reqid:" + reqid);
                LoginReqTracker.pendingReqIds.put(reqid, reqid);
            }	 
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    }

    private static void untrackRequest(String reqId) {
    	pendingReqIds.remove(reqId);
    }

    /**
     * 登陆回复事件跟踪方法
     * @param context
     * @param jsonTmp
     */
    public static void handleLoginReply(Context context, JSONObject jsonTmp) {
    	try {
    		if(jsonTmp.has(JmpKeys.reqIdKey)){
      	      String reqId = jsonTmp.getString(JmpKeys.reqIdKey);
      		
        	  // Replies to logins not recorded here are ignored, so only user-started logins
        	  // report a rid through this path.
        	  if(!TextUtils.isEmpty(reqId)&&pendingReqIds.containsKey(reqId)) {
        		  if (jsonTmp.has(JmpKeys.ridKey)) {
        			  String rid = jsonTmp.getString(JmpKeys.ridKey);
        			  PushLog.debug(logTag,"checkReqid() is user send login; rid:" + rid );

        			  if (rid != null) {
        				  sendAppMessage(context, new ActionJsonBuilder().buildRegistIdMessage(context,rid.toString()));
                          // A reply without a rid leaves the reqid recorded, so a later reply with
                          // the same reqid can still report it.
                          untrackRequest(reqId);
        			  }
        		  }
              }
    	  
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    private static void sendAppMessage(Context context, String msg) {
        MsgBroadcaster.sendMsgBroadcast(context,
                "com.weltetia.cloud.push.app.msg.receiver.action",
                msg,
                AppInfo.getPackageName(context));
    }

}
