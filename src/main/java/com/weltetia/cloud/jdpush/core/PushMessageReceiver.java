/*
 * Handles one raw push message string: parse it, check that it is meant for this bound user and
 * app, store it to catch repeats, then either forward it to the host app as a broadcast or show a
 * local notification, and acknowledge it. processMessage sets the pushMessage field, and
 * checkPushAllowed and isAppIdValid read it, so they must run after a message has been parsed. A
 * message whose "pid" differs from the bound pid is dropped, and a stop request for that pid goes
 * to the service package. Receipts go back both for new messages and for repeats. The static
 * getters each re-parse a string and return a default when the field is missing or unreadable.
 */
package com.weltetia.cloud.jdpush.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltetia.cloud.jdpush.db.MsgDbUtil;
import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.model.PushNoticeInfo;
import com.weltetia.cloud.jdpush.protocol.ActionJsonBuilder;
import com.weltetia.cloud.jdpush.protocol.RequestJsonBuilder;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.MsgBroadcaster;
import com.weltetia.cloud.jdpush.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver {
	private final String tag = PushMessageReceiver.class.getSimpleName();

    /**
     * Created anew for each allowed message; it is only held here.
     */
    private MsgDbUtil messageStore = null;

    private PushNoticeInfo pushMessage = null;

    /**
     * Throws JSONException when the string is not JSON or lacks "ct" or "mid";
     * PushNoticeInfo.parse runs first, so pushMessage is already replaced even when this fails.
     */
    public void processMessage(Context context, String receiveMsg) throws Exception {
        pushMessage = PushNoticeInfo.parse(receiveMsg);
        
        JSONObject json = new JSONObject(receiveMsg);
        String ct = json.getString("ct");
        String mid = json.getString("mid");
        String sendpid = "";

        // Messages without "pid" skip the binding check. With one, for example sendpid "42"
        // against a stored pid of "" (nothing bound), the message is stopped and never stored or
        // shown.
        if (json.has("pid")) {
            sendpid = json.getString("pid");
            String bindpid = PreferenceUtil.getString(context, "pid", "");
            if (!sendpid.equals(bindpid)) {
				MsgBroadcaster.sendMsgBroadcast(context,
						"com.weltetia.cloud.push.msg.sendtojmp.action",
						RequestJsonBuilder.getStopJson(context, sendpid),
						AppInfo.getServicePackageName(context));
                return;
            }
        }
        if (checkPushAllowed(context)) {
        	messageStore = new MsgDbUtil(context);            

            // A true result takes the repeat path: the message is not dispatched again, only
            // acknowledged.
            boolean repeated = messageStore.saveIfAbsent(pushMessage);

            if (!repeated) {
                dispatchMessage(context,ct, mid);
            } else {
                PushLog.debug(tag,"Repeated!and send back msg");
                sendReceipt(context,mid);
            }
        }
    }

    /**
     * Precondition: processMessage must have set pushMessage. The app id is checked before the
     * stop switch, and the result is true only when the ids match and push is not stopped.
     */
    public boolean checkPushAllowed(Context context) {
        boolean isSuccess = false;
        
        if (!isAppIdValid(context)) {			
			PushLog.info(tag, "AppID err, return!!");
        } else if (isPushStopped(context)) {			
			PushLog.info(tag, "stop Push,return!");
        } else {
            isSuccess = true;
        }
        return isSuccess;        
    }

    private boolean isAppIdValid(Context context) {
        String appID = pushMessage.getAppId();
        if (appID == null) {
            return false;
        }
        String myAppId = AppInfo.getAppId(context);
        PushLog.debug(tag,"checkAppID: appid = "
                + appID
                + "and My appID = "
                + myAppId);
        return appID.equals(myAppId);
    }

    private boolean isPushStopped(Context context) {
        // Push counts as on unless the stored value is exactly "N"; a missing value defaults to
        // "Y".
        return "N".equals(PreferenceUtil.getString(context, "jd_cloud_push_enable", "Y"));
    }

    /**
     * msg is the "ct" field from processMessage, parsed again as its own JSON. A missing
     * noticetype means 0, which forwards the raw ct to the app; 1 shows a notice; any other value
     * is dropped but still acknowledged. A parse failure skips the receipt.
     */
    private void dispatchMessage(Context context, String msg, String mid) {
        try {
            JSONObject json = new JSONObject(msg);
            int noticetype;
            if (json.has("noticetype")) {
                noticetype = json.getInt("noticetype");
            } else {
                noticetype = 0;
            }

            switch (noticetype) {
                case 0:
                    sendToApp(context, msg);
                    break;
                case 1:
                    showNotice(context, json);
                    break;
                default:                   
                    break;
            }
            sendReceipt(context,mid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendToApp(Context context, String msg) {
		String sendMsg = new ActionJsonBuilder().buildDataMessage(context, msg);
		MsgBroadcaster.sendMsgBroadcast(context,
				"com.weltetia.cloud.push.app.msg.receiver.action", sendMsg,
				AppInfo.getAppPackageName(context));
		PushLog.debug(tag, "send to app,msg==" + sendMsg);
	}

    /**
     * customstyle 1 forwards the JSON to the app, 0 builds a notification, and other values do
     * nothing. A missing customstyle, title or content throws JSONException, caught below, so
     * nothing is shown.
     */
    private void showNotice(Context context, JSONObject json) {
        try {
            int customStyle = json.getInt("customstyle");
            if (customStyle == 1) {
                PushLog.debug(tag,"send to app");
                sendToApp(context, json.toString());
            } else if (customStyle == 0) {
                PushLog.debug(tag,"show Notification");
                NotificationHelper helper = new NotificationHelper();
                String title = json.getString("title");
                // An empty title falls back to the app name, which is then used for both the
                // ticker and the bundle.
                if (TextUtils.isEmpty(title)) {
                    title = AppInfo.getAppName(context);
                }
                String content = json.getString("content");
                int sound;
                if (json.has("noticering")) {
                    sound = json.getInt("noticering");
                } else {
                    sound = 0;
                }
                int vibrate;
                if (json.has("noticevibrate")) {
                    vibrate = json.getInt("noticevibrate");
                } else {
                    vibrate = 0;
                }

                int autoCancel;
                if (json.has("noticeclean")) {
                    autoCancel = json.getInt("noticeclean");
                } else {
                    autoCancel = 0;
                }

                String extras;
                if (json.has("extras")) {
                    extras = json.getString("extras");
                } else {
                    extras = "";
                }

                Bundle bundle = new Bundle();
				bundle.putString("extra_msg_of_intent",
						new ActionJsonBuilder().buildNotificationMessage(
								extras, title, content));

                // Each feature is on only when its field is exactly 1; an absent field reads as 0.
                // For example noticering 2 leaves sound off.
                helper.setSoundEnabled(sound == 1 ? true : false);
                helper.setVibrateEnabled(vibrate == 1 ? true : false);
                helper.setAutoCancel(autoCancel == 1 ? true : false);
                helper.showNotification(context, title, content, bundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	public void sendReceipt(Context context, String mid) {
		String sendMsg = RequestJsonBuilder.getReceiptJson(context, mid);
		MsgBroadcaster.sendMsgBroadcast(context,
				"com.weltetia.cloud.push.msg.sendtojmp.action", sendMsg, AppInfo.getServicePackageName(context));
		PushLog.debug(tag, "sendReceipt() send to server,sendMsg = " + sendMsg);
	}

    /**
     * Falls back to 0 when the field is missing or the string is not JSON; in showNotice, 0 is the
     * notification style.
     */
    public static int getCustomStyle(String msg) {
        int customStyle = 0;
        try {
            JSONObject json = new JSONObject(msg);
            customStyle = json.getInt("customstyle");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customStyle;
    }

    /**
     * Falls back to -1 when the field is missing or the string does not parse.
     */
    public static int getCustomStyleId(String msg) {
        int customId = -1;
        try {
            JSONObject json = new JSONObject(msg);
            customId = json.getInt("customstyleid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customId;
    }

    /**
     * Returns null when the field is missing or the string does not parse; getTitle and getContent
     * follow the same rule.
     */
    public static String getExtras(String msg) {
        String extras = null;
        try {
            JSONObject json = new JSONObject(msg);
            extras = json.getString("extras");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extras;
    }

    public static String getTitle(String msg) {
        String title = null;
        try {
            JSONObject json = new JSONObject(msg);
            title = json.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return title;
    }

    public static String getContent(String msg) {
        String content = null;
        try {
            JSONObject json = new JSONObject(msg);
            content = json.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }
}
