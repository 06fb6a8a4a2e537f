/*
 * Stores the device's push on/off state as "Y" or "N" under PrefKeys.pushEnabledKey and reads it
 * back, and can send a status or remove-device request toward the Jmp side.
 */
package com.weltetia.cloud.jdpush.core;

import android.content.Context;

import com.weltetia.cloud.jdpush.constants.PushConstants.PrefKeys;
import com.weltetia.cloud.jdpush.constants.PushConstants.PushActions;
import com.weltetia.cloud.jdpush.protocol.RequestJsonBuilder;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.MsgBroadcaster;
import com.weltetia.cloud.jdpush.util.PreferenceUtil;

/**
 * 设备端单点推送的开关类
 * **/
public class PushSwitch {
    /**
     * 设置单点推送功能的打开与关闭
     * */
    public static void setPushEnabled(Context context, boolean enabled) {
        if (enabled) {
            PreferenceUtil.putString(context, PrefKeys.pushEnabledKey, "Y");
        } else if (!enabled) {
            PreferenceUtil.putString(context, PrefKeys.pushEnabledKey, "N");
        }
    }

    /**
     * 判断单点推送功能是处于什么状态：打开还是关闭
     * */
    public static boolean isPushEnabled(Context context) {
        // The default "Y" means a device that never set the switch counts as enabled; any value
        // other than exactly "Y" reads as off.
        return "Y".equals(PreferenceUtil.getString(context,
                PrefKeys.pushEnabledKey, "Y"));
    }

    /**
     * 向JMP发送开关状态
     * */
    private static void sendSwitchToJmp(Context context, boolean flag) {
        String regid = null;
        // A true flag sends the remove-device JSON and a false flag sends the status JSON, both
        // broadcast under sendToJmpAction.
        if (flag) {
            regid = RequestJsonBuilder.getRemoveDeviceJson(context);
        }else{
            regid = RequestJsonBuilder.getStatusJson(context);
        }
        MsgBroadcaster.sendMsgBroadcast(context, PushActions.sendToJmpAction,
                regid, AppInfo.getBroadcastPackage(context));
    }
}
