/*
 * Delivers push messages as broadcasts to the app packages they belong to. dispatchMessage reads
 * the aid field from a JSON message and looks the app up through PushAppDao. If that app is
 * installed, it sends the message, tagged with action 1, to that package only. sendMsgBroadcast
 * sends a given string under any action, optionally restricted to one package.
 */
package com.weltetia.cloud.jdpush.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.weltetia.cloud.jdpush.db.PushAppDao;
import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.model.PushApp;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgBroadcaster {

	static final String TAG = MsgBroadcaster.class.getSimpleName();

	/**
	 * 接收到消息，分发给对应的app
	 * 
	 * @param ctx
	 * @param msg
	 */
	public static void dispatchMessage(Context ctx, String msg) {
		try {
			JSONObject js = new JSONObject(msg);

			// A missing aid throws JSONException, which is only logged; an unknown aid sends
			// nothing and logs nothing.
			String aid = js.getString("aid");
			PushApp app = new PushAppDao(ctx).getApp(aid);
			if (app != null) {
				String pkg = app.getPackageName();
				if (AppInfo.isAppInstalled(ctx, pkg)) {
					Intent intent = new Intent("com.weltetia.cloud.push.msg.sendtosdkreceiver.action");
					js.put("action", 1);
					msg = js.toString();
					intent.putExtra("extra_msg_of_intent", msg);
					// Flag 0x20 is set only from SDK level 12 upward, replacing any flags on the
					// new intent.
					if (Build.VERSION.SDK_INT >= 12) {
						intent.setFlags(0x20);
					}
					intent.setPackage(pkg);
					PushLog.info(TAG, "sendSocketReceiveMsg() sendMsgBroadcast: msg = " + msg
							+ "\n action：com.weltetia.cloud.push.msg.sendtosdkreceiver.action");
					ctx.sendBroadcast(intent);
				} else {
					PushLog.info(TAG, "send msg to receiver, 应用不存");
				}
			}
		} catch (JSONException e) {
			PushLog.error(TAG, "Receive msg json exception :" + e.getMessage());
		}
	}

	public static synchronized void sendMsgBroadcast(Context ctx, String action, String msgStr, String pkg) {
		Intent intent = new Intent(action);
		intent.putExtra("extra_msg_of_intent", msgStr);

		if (Build.VERSION.SDK_INT >= 12) {
			intent.setFlags(0x20);
		}
		// With an empty or null package the broadcast is unrestricted, and any receiver registered
		// for the action may get it.
		if (!TextUtils.isEmpty(pkg)) {
			intent.setPackage(pkg);
		}

		ctx.sendBroadcast(intent);
	}

}
