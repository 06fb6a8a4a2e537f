/*
 * Keeps a per-user push-enable record in a local store and the current bound pid in preferences,
 * then tells the push service by broadcast to rebind or stop. setUserPushEnabled loads or creates
 * the record, saves it, then branches. Enabling stores the pid under "push_sdk_pid" and sends a
 * bind request only when the stored registration id is non-empty and differs from the record's.
 * Disabling clears "push_sdk_pid" when it held this pid and sends a stop for the pid. bindUser is
 * setUserPushEnabled with enable true, and all broadcasts target the package stored under
 * "servic_packagename".
 */
package com.weltetia.cloud.jdpush.core;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.cloud.jdpush.db.PushUserDao;
import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.model.PushUser;
import com.weltetia.cloud.jdpush.protocol.RequestJsonBuilder;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.MsgBroadcaster;
import com.weltetia.cloud.jdpush.util.PreferenceUtil;

public class UserPushManager {
    public static final String TAG = UserPushManager.class.getSimpleName();

    public static void bindUser(Context context, String userid) {

        if (context == null || userid == null) {
			PushLog.error(
					TAG,
					"bundleUserID(Context context,String userid)中有参数为null");
            return;
        }

        setUserPushEnabled(context, userid, true);
    }

    public static void setUserPushEnabled(Context context, String pid, boolean enable) {
        if (context == null || pid == null) {
			PushLog.error(
					TAG,
					"setUserPushEnabled(Context context,String pid,boolean isEnabled)中有参数为null");
            return;
        }

        // A new record copies the current registId, so in syncPidBinding its rid equals the stored
        // id. For example registId "r1" gives rid "r1" and takes the sendStopPush path, while an
        // existing record with rid "r0" takes sendRestartPidPush.
        PushUserDao pushUserDao = new PushUserDao(context);
        PushUser user = pushUserDao.getUser(pid);
        if (user != null) {
            user.setEnable(enable);
        } else {
            user = new PushUser();
            user.setUserid(pid);
            user.setAppid(AppInfo.getAppId(context));
            user.setRid(PreferenceUtil.getString(context, "registId", ""));
            user.setEnable(enable);
        }
        // The record is saved before any broadcast, so the enable flag is stored even when no
        // message is sent.
        pushUserDao.updateUser(user);


        if (enable) {
            syncPidBinding(context, pid, user);
        } else {
            unbindPidBinding(context, pid, user);
        }
    }

    private static void syncPidBinding(Context context, String pid,
                                       PushUser user) {
        if (context == null || pid == null || user == null) {
			PushLog.error(
					TAG,
					"bundleUserID(Context context,String pid, PushUser user)中有参数为null");
            return;
        }

        // The pid is written only when it changes, and later broadcasts read it back from this
        // preference.
        if (!pid.equals(
                PreferenceUtil.getString(context,
					"push_sdk_pid", ""))) {
            PreferenceUtil.putString(context, "push_sdk_pid", pid);
        }
        String id = PreferenceUtil.getString(context,
			"registId", "");

        if (user != null && !TextUtils.isEmpty(id) && !id.equals(user.getRid())) {
            sendRestartPidPush(context);
        } else {
            sendStopPush(context);
        }
    }

    private static void sendRestartPidPush(Context context) {
        if (context == null) {
			PushLog.error(TAG,
					"sendRestartPidPush(Context context)中有参数为null");
            return;
        }
        // Reads the pid back from preferences instead of taking it as a parameter; an empty value
        // sends nothing.
        String pid = PreferenceUtil.getString(context, "push_sdk_pid", "");
        if (TextUtils.isEmpty(pid)) {
            return;
        }
		MsgBroadcaster.sendMsgBroadcast(
				context,
				"com.weltetia.cloud.push.msg.sendtojmp.action",
				RequestJsonBuilder.getBindPidJson(context),
				PreferenceUtil.getString(context,
					"servic_packagename", ""));
    }

    private static void unbindPidBinding(Context context, String pid,
                                         PushUser user) {
        if (context == null || pid == null || user == null) {
			PushLog.error(
					TAG,
					"unBundleUserID(Context context,String pid, PushUser user)中有参数为null");
            return;
        }

        String pidInfo = PreferenceUtil.getString(context,
			"push_sdk_pid", "");
        // The stored pid is cleared only when it is this pid, so disabling another user keeps the
        // current binding; the stop is sent for the given pid either way.
        if (pid.equals(pidInfo)) {
            PreferenceUtil.putString(context, "push_sdk_pid", "");
        }

        sendStopPidMsg(context, pid);
    }

    private static void sendStopPush(Context context) {
        String pid = PreferenceUtil.getString(context, "push_sdk_pid", "");
        // Nothing is sent when no pid is stored.
        if (!TextUtils.isEmpty(pid)) {
            MsgBroadcaster.sendMsgBroadcast(
                    context,
					"com.weltetia.cloud.push.msg.sendtojmp.action",
                    RequestJsonBuilder.getBindPidJson(context),
                    PreferenceUtil.getString(context,
						"servic_packagename", ""));

        }
    }

    private static void sendStopPidMsg(Context context, String pid) {
        if (context == null || pid == null) {
			PushLog.error(TAG,
					"sendStopPidMsg(Context context,String pid)中有参数为null");
            return;
        }
        MsgBroadcaster.sendMsgBroadcast(
                context,
				"com.weltetia.cloud.push.msg.sendtojmp.action",
                RequestJsonBuilder.getStopJson(context, pid),
                PreferenceUtil.getString(context,
					"servic_packagename", ""));
    }

}
