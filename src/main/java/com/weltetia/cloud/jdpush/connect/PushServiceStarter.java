/*
 * Starts the push connection service, or, if it is already running, broadcasts an auto-login JSON
 * request instead. In the running case the broadcast uses the send action that
 * SendMsgReceiver_Cloud filters on and goes to the target from AppInfo.getBroadcastTarget.
 * Otherwise startService launches the service with an Intent that carries no extras.
 */
package com.weltetia.cloud.jdpush.connect;

import android.content.Context;
import android.content.Intent;

import com.weltetia.cloud.jdpush.JDPushConnectService_Cloud;
import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.protocol.RequestJsonBuilder;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.MsgBroadcaster;

public class PushServiceStarter {

    private static final String TAG = PushServiceStarter.class.getSimpleName();
    public static boolean enabled = false;

    public static void startPushService(Context context) {
        // 启动推送长连接服务
        if (AppInfo.isServiceRunning(context, JDPushConnectService_Cloud.class)) {
            PushLog.info(TAG, "Push service is already running ...");
            MsgBroadcaster.sendMsgBroadcast(context,
                    "com.weltetia.cloud.push.msg.sendtojmp.action",
                    RequestJsonBuilder.getAutoLoginJson(context),
                    AppInfo.getBroadcastTarget(context));
        } else {
            PushLog.info(TAG, "Push service is not running, starting...");
            Intent push = new Intent(context, JDPushConnectService_Cloud.class);
            context.startService(push);
        }
    }
}
