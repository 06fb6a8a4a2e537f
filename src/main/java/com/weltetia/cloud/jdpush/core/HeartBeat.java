/*
 * Keeps a repeating wake-up alarm that broadcasts a query message to the SDK's own receiver, and
 * sends heartbeat requests toward the Jmp side when asked. openOrCloseHeartBeat(true) builds the
 * PendingIntent and alarm, then sets the shared heartBeatOpen flag; openOrCloseHeartBeat(false)
 * clears the flag and cancels the alarm. sendHeartBeat checks that flag: while it is open it
 * broadcasts the heartbeat JSON under sendToJmpAction, and otherwise it cancels the alarm and
 * broadcasts a query instead. The flag and alarm references are static, so they last only for the
 * process and are not persisted.
 */
package com.weltetia.cloud.jdpush.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import com.weltetia.cloud.jdpush.constants.PushConstants.PushActions;
import com.weltetia.cloud.jdpush.constants.PushConstants.ServerConfig;
import com.weltetia.cloud.jdpush.protocol.PushJsonBuilder;
import com.weltetia.cloud.jdpush.protocol.RequestJsonBuilder;
import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.MsgBroadcaster;

public class HeartBeat {

    /**
     * Set only by scheduleHeartBeat; while it is still null, a close request has nothing to
     * cancel.
     */
    private static AlarmManager alarmManager;             // 心跳管理
    private static PendingIntent heartBeatIntent;         // 心跳广播Intent
    private static int requestCode;                       // 广播码
    public static boolean heartBeatOpen = false;         // 是否启用定时心跳，默认不启用
    private final static String logTag = HeartBeat.class.getSimpleName();

    private static void scheduleHeartBeat(Context context) {
        Intent intent = new Intent(PushActions.sendToSdkReceiverAction);
        intent.putExtra("extra_msg_of_intent",new PushJsonBuilder().getQueryJson());
        intent.setPackage(AppInfo.getPackageName(context));
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras, so opening
        // the heartbeat again updates the existing alarm target instead of adding a second one.
        heartBeatIntent = PendingIntent.getBroadcast(context,requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The first broadcast fires at the current time and then repeats every 300000 ms;
        // RTC_WAKEUP wakes the device for it.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,Calendar.getInstance().getTimeInMillis(),ServerConfig.heartBeatInterval,heartBeatIntent);
    }

    /**
     *  开启或者关闭心跳
     * @param context
     * @param open
     */
    public static void openOrCloseHeartBeat(Context context,boolean open){
        if (open) {
            scheduleHeartBeat(context);
            heartBeatOpen = true;
        } else {
            heartBeatOpen = false;
            if (alarmManager != null) {
                alarmManager.cancel(heartBeatIntent);
            }
        }
        PushLog.info(logTag, "openOrCloseHeartBeat(): isOpenHeartBeat = " + heartBeatOpen);
    }

    /**
     * 发送心跳
     * @param context
     */
    public static void sendHeartBeat(Context context){
        if (!HeartBeat.heartBeatOpen) {
            PushLog.warn(logTag, "heartbeat is close!send failed,return!");
            openOrCloseHeartBeat(context,false);
            MsgBroadcaster.sendMsgBroadcast(context,PushActions.sendToSdkReceiverAction,new PushJsonBuilder().getQueryJson(),AppInfo.getBroadcastPackage(context));
        }else{
            PushLog.info(logTag, "Send heartbeat");
            MsgBroadcaster.sendMsgBroadcast(context, PushActions.sendToJmpAction,RequestJsonBuilder.getHeartbeatJson(context),AppInfo.getBroadcastPackage(context));
        }

    }

}
