/*
 * Invisible activity opened from a push notification. onCreate reads the launching intent, cancels
 * the notification whose id it carries, forwards the attached message if its action code asks for
 * that, and then finishes immediately, so no screen is shown.
 */
package com.weltetia.cloud.jdpush;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.MsgBroadcaster;

import org.json.JSONObject;

public class JDPushNotificationActivity extends Activity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleLaunchIntent();
        // Finishing right after handling keeps the activity from staying on screen.
        finish();
    }

    /**
     * 处理启动Intent
     */
    private void handleLaunchIntent() {
        // 获得启动本Activity的Intent，取出其包含的信息
        Intent intent = getIntent();
        
        // When the "nid" extra is missing, id 0 is used, so the cancel call then targets
        // notification 0.
        int notificationId = intent.getIntExtra(PushConstants.NotificationKeys.notificationId, 0);
        
        // 关闭顶部状态栏的该条通知
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationId);
        
        //处理消息
        dispatchExtraMessage(intent);
    }

	/**
	 * Reads the JSON message from the intent extra; a null or empty string is skipped without
	 * parsing.
	 */
	private void dispatchExtraMessage(Intent intent) {
		String emi = intent.getStringExtra(PushConstants.extraMsgOfIntent);
		if (!TextUtils.isEmpty(emi)) {
			try {
				JSONObject msgJson = new JSONObject(emi); //消息内容的json对象
				// A message without an action key counts as 0 and falls into the ignored default
				// branch.
				int actionType = msgJson.has(PushConstants.JsonKeys.action) ? msgJson.getInt(PushConstants.JsonKeys.action): 0;
				
				switch (actionType) {
				case PushConstants.ActionTypeCodes.typeTen: //将消息广播给应用的push接收器
					// For action 10 the raw JSON string is broadcast again under the app-message
					// action, addressed to this app's own package.
					MsgBroadcaster.sendMsgBroadcast(this, PushConstants.appMsgReceiverAction, emi, AppInfo.getPackageName(this));
					break;
				default:
					// 其他消息，忽略
					break;
				}
			} catch (Exception e) {
				// Malformed JSON or a broadcast error is silently dropped; the activity still
				// finishes.
				;
			}
		}
	}
}
