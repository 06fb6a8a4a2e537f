/*
 * Broadcast entry point of the push SDK. It reacts to two intent actions: the SDK message action,
 * whose extra holds a JSON string with a numeric action code that selects a handler, and the
 * connectivity change. The handlers parse incoming server messages, send heartbeats, keep the
 * connect service running, and pass login and registration data between apps through
 * MsgBroadcaster, the database and shared preferences. Any exception thrown while handling a
 * message is caught inside onReceive.
 */
package com.weltetia.cloud.jdpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.weltetia.cloud.jdpush.connect.PushServiceStarter;
import com.weltetia.cloud.jdpush.core.HeartBeat;
import com.weltetia.cloud.jdpush.core.JmpMessageParser;
import com.weltetia.cloud.jdpush.db.PushAppDao;
import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.model.PushApp;
import com.weltetia.cloud.jdpush.protocol.PushJsonBuilder;
import com.weltetia.cloud.jdpush.protocol.RequestJsonBuilder;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.MsgBroadcaster;
import com.weltetia.cloud.jdpush.util.PreferenceUtil;
import com.weltetia.cloud.jdpush.util.RegistIdHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JDPushReceiver_Cloud extends BroadcastReceiver {
	private static final String tag = JDPushReceiver_Cloud.class.getSimpleName();
	/**
	 * Same string as Android's ConnectivityManager connectivity-change action, compared with each
	 * incoming intent's action.
	 */
	private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * Android creates broadcast receivers through a public no-argument constructor.
	 */
	public JDPushReceiver_Cloud() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Null arguments end the call before any work is done.
		if (context==null||intent==null)
			return;
		
		String action = intent.getAction();
		PushLog.debug(tag, "onReceive action == " + action);
		
		if ("com.weltetia.cloud.push.msg.sendtosdkreceiver.action".equals(action)) { //消息发送给push receiver
			try {
				String msg = intent.getStringExtra(PushConstants.extraMsgOfIntent);
				// A missing or empty payload is dropped before JSON parsing is attempted.
				if (msg == null || msg.equals("")) {
					Log.v("JDPush", "msg is null or empty");
					return;
				}
				
				JSONObject msgJson = new JSONObject(msg);
				// A missing action key maps to 0, which the switch ignores; for example
				// {"action":8} sends a heartbeat.
				int type = msgJson.has(PushConstants.JsonKeys.action) ? msgJson.getInt(PushConstants.JsonKeys.action) : 0;
				switch (type) {
				case 1: // 从jmp收到消息
					PushLog.info(tag, "onReceive type == ACTION_TYPE_JMP_MSG");
					JmpMessageParser jmpMessageParser = new JmpMessageParser();
					if (null != jmpMessageParser) {
						// The whole raw string, not the parsed object, is handed to the parser.
						jmpMessageParser.parseMessage(context, msg);
					}else{
						Log.v("1", "NULLPointer");
					}
					break;
				case 3: // 向jmp发送登录消息
					PushLog.info(tag, "onReceive type == ACTION_TYPE_SOCKET_CONNECT_SUCCESS");
					onSocketConnected(context);
					break;
				case 6: // 发送通知给其他服务
					PushLog.info(tag, "onReceive type == ACTION_TYPE_NOTIFY_OTHER_LOGIN");
					onNotifyOtherLogin(context, msgJson);
					break;
				case 7: // 来自其他登陆
					PushLog.info(tag, "onReceive type == ACTION_TYPE_RECEIVE_OTHER_LOGIN");
					onReceiveOtherLogin(context, msgJson);
					break;
				case 8: // 发送心跳包
					PushLog.info(tag, "onReceive type == ACTION_TYPE_SEND_HEARTBEAT");
					HeartBeat.sendHeartBeat(context);
					break;
				case 9: // 保持service运行
					PushLog.info(tag, "onReceive type == ACTION_TYPE_KEEP_SERVICE_ALIVE");
					// Codes 9 and 10 follow the same path: restart the connect service if it is
					// not running.
					keepServiceAlive(context);
					break;
				case 10:
					PushLog.info(tag, "onReceive type == ACTION_TYPE_KEEP_SERVICE_ALIVE");
					keepServiceAlive(context);
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				// JSON errors print a stack trace; every other exception, including those caused
				// by broadcasts from other apps, is swallowed so a bad payload does not escape
				// onReceive.
				e.printStackTrace();
			} catch(NullPointerException e){
				
			} catch (Exception e) { // catch掉广播消息中的各种异常、或其他应用发出的应用内广播中的异常
				;
			}
		} else if (connectivityAction.equals(action)) { // 网络连接变化
			// Connectivity changes are handled outside the try block, so exceptions there are not
			// caught here.
			onConnectivityChanged(context);
		}
	}

	/**
	 * Handles code 7. The app info in the extra field is saved to the database; only then, if a
	 * data field is present, is it forwarded with the jmp action to the target package. A message
	 * without extra does nothing, even if it carries data.
	 */
	private void onReceiveOtherLogin(Context context, JSONObject msgJson) throws JSONException {
		if (context != null && msgJson != null) {
			if (msgJson != null && msgJson.has(PushConstants.JsonKeys.extra)) {
				//保存应用信息
				PushApp pushApp = PushApp.fromJson(msgJson.getString(PushConstants.JsonKeys.extra));
				new PushAppDao(context).updateApp(pushApp); // 将应用信息保存到数据库
				PushLog.debug(tag, "receiverOtherLogin save app info success!");
				
				//广播给jmp消息
				if (msgJson.has(PushConstants.JsonKeys.data)) {
					MsgBroadcaster.sendMsgBroadcast(context, 
							"com.weltetia.cloud.push.msg.sendtojmp.action",
							msgJson.getString(PushConstants.JsonKeys.data), 
							AppInfo.getTargetPackageName(context));
					
					PushLog.debug(tag, "receiverOtherLogin send other login info success!");
				}
			}
		}
	}

	/**
	 * Handles code 6, an announcement from another package's push service. That package name is
	 * saved; if a registId comes with it, the id is stored and a push JSON built from it is
	 * broadcast back with the SDK message action.
	 */
	private void onNotifyOtherLogin(Context context, JSONObject msgJson) throws JSONException {
		if (msgJson != null && context != null) {
			if (msgJson.has("servic_packagename")) {
				String receivedServicePackageName = msgJson.getString("servic_packagename");
				// An announcement from this app itself is ignored, so a service never answers its
				// own notice.
				if (AppInfo.getPackageName(context).equals(receivedServicePackageName)) {
					PushLog.debug(tag, "send the ACTION_TYPE_NOTIFY_OTHER_LOGIN is me,return!");
					return;
				}
				
				//保存要通知的服务包名
				PreferenceUtil.putString(context, "servic_packagename", receivedServicePackageName);
				
				//回调应用服务，即发广播到开发者的应用
				if (msgJson.has(PushConstants.JsonKeys.registId)) {
					String rid = msgJson.getString(PushConstants.JsonKeys.registId);
					String pushMessage = new PushJsonBuilder().getPushJson(context, rid); 
					RegistIdHelper.saveRegistId(context, rid);
					// The target package is read from the servic_packagename preference written
					// just above.
					MsgBroadcaster.sendMsgBroadcast(context,
								"com.weltetia.cloud.push.msg.sendtosdkreceiver.action",
								pushMessage,
								PreferenceUtil.getString(
										context,
										"servic_packagename", ""));
				}
			}
		}
	}

	/**
	 * Handles code 3, a connected socket: records this app as the active service package, then
	 * sends an auto-login JSON with the jmp action to this app's own package.
	 */
	private void onSocketConnected(Context context) {
		//保存服务的包名信息
		PreferenceUtil.putString(context, "servic_packagename", AppInfo.getPackageName(context));
		//将冲登陆消息发给jmp服务
		MsgBroadcaster.sendMsgBroadcast(context, 
				"com.weltetia.cloud.push.msg.sendtojmp.action",
				RequestJsonBuilder.getAutoLoginJson(context), 
				AppInfo.getPackageName(context));
	}

	/**
	 * A connected active network starts the push service; no active network, or one that is not
	 * connected, switches the heartbeat off.
	 */
	private void onConnectivityChanged(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
		if (isConnected) { //连上网络时，尝试启动后台服务
			PushServiceStarter.startPushService(context);
		} else { //断开网络时，心跳服务置为失活状态
			HeartBeat.openOrCloseHeartBeat(context, false);
		}
	}

	/**
	 * 服务被终止后，尝试重新启动
	 * @param context
	 */
	private void keepServiceAlive(Context context) {
		// startPushService is called only when the connect service is not already running, so
		// repeated keep-alive broadcasts do not start it again.
		if (!AppInfo.isServiceRunning(context, JDPushConnectService_Cloud.class)) {
			PushLog.info(tag, "keepServiceAlive() Push service is not running ...");
			PushServiceStarter.startPushService(context);
		}
	}
}
