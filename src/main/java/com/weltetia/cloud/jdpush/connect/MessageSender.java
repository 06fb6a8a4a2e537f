/*
 * Writes one message to the shared push socket and reports the outcome to the app that sent it.
 * send() writes a 4-byte length header and then the message bytes to ConnectManager's socket.
 * handleResult then finds the sending app by the message's "aid" through PushAppDao and broadcasts
 * either a data JSON or a send-failed JSON to that package. When there is no socket, a connect is
 * requested instead of a write.
 */
package com.weltetia.cloud.jdpush.connect;

import android.content.Context;

import com.weltetia.cloud.jdpush.db.PushAppDao;
import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.model.PushApp;
import com.weltetia.cloud.jdpush.protocol.PushJsonBuilder;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.FileLogger;
import com.weltetia.cloud.jdpush.util.MsgBroadcaster;
import com.weltetia.cloud.jdpush.util.PacketCodec;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSender {

	private final String TAG = MessageSender.class.getSimpleName();

	private static MessageSender instance;
	
	private MessageSender(){
		
	} 

	public static MessageSender getInstance() {
		if (instance == null) {
			instance = new MessageSender();
		}
		return instance;
	}
	
	/**
	 * Synchronized on the singleton, so frames from different callers never interleave. The result
	 * is false when context or socket is null or the write throws.
	 */
	public synchronized boolean send(Context context, String msg){
		boolean result = sendOverSocket(context, msg);
		FileLogger.log("1", msg + "   is successful"+result);
		handleResult(context, result, msg);
		return result;
	}

	private synchronized boolean sendOverSocket(Context context, String msg){
		boolean result = false;
		
		if(context == null){
			PushLog.debug(TAG, "Send message to JMP: context = " + context);
			return result;
		}

		Socket socket = ConnectManager.getInstance().getSocket();
		OutputStream out = null;
		try {
			if(socket != null){
				out = socket.getOutputStream();
				PushLog.info(TAG, "Send message to JMP: msg = " + msg);
				// Header and payload both come from msg.getBytes() with the same default charset,
				// so the length matches the bytes that follow.
				out.write(PacketCodec.intToBytes(msg.getBytes().length));
				out.write(msg.getBytes());
				out.flush();
				PushLog.info(TAG,  "Succeed to send request!");
				result = true;
			}else{
				PushLog.debug(TAG, "Send message to JMP: socket = " + socket);
				// Nothing is written, so the message is reported as failed while a connect is
				// started or a sleeping retry is woken.
				ConnectManager.getInstance().connect(context);
			}
		} catch (Exception e) {
			PushLog.error(TAG, e.toString());
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
				}
			}

			try {
				// Closing the socket makes the reader's blocked read fail, which ends
				// receiveMessages and lets handleSocket reconnect.
				socket.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		} 
		return result;
	}

	/**
	 * Text that is not JSON, lacks "aid" or has an unknown aid produces no broadcast.
	 */
	public void handleResult(Context context, boolean result, String msg) {
		try {
			JSONObject obj = new JSONObject(msg);
			if (obj.has("aid")) {
				String aid = obj.getString("aid");
				PushAppDao pushAppDao = new PushAppDao(context);
				PushApp pushApp = pushAppDao.getApp(aid);
				if (pushApp != null) {
					String packageName = pushApp.getPackageName();
					
					if (result) {
						MsgBroadcaster.sendMsgBroadcast(context,
								"com.weltetia.cloud.push.msg.sendtosdkreceiver.action",
								new PushJsonBuilder().getDataJson(msg),
								packageName);
					} else {
						String failedMsg = new PushJsonBuilder()
								.getSendFailedJson(msg);
						
						PushLog.debug(TAG,"SendMsgThread sendmsg:"+failedMsg);						
						
						MsgBroadcaster.sendMsgBroadcast(context,
								"com.weltetia.cloud.push.msg.sendtosdkreceiver.action",
								failedMsg, packageName);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
