/*
 * Sends add-tag and remove-tag requests to the push service by broadcast and reports errors to the
 * host app by broadcast. Every request that goes out arms a five-second timeout message on a
 * main-looper handler; TimeoutHandler reports a timeout unless cancelAddTimeout or
 * cancelRemoveTimeout removes the message first. Checks on the tag, the context, the network and
 * the running service stop a call early with an immediate error broadcast. The context of the
 * latest call is kept in a static field for the timeout report.
 */
package com.weltetia.cloud.jdpush.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.weltetia.cloud.jdpush.JDPushConnectService_Cloud;
import com.weltetia.cloud.jdpush.connect.PushServiceStarter;
import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.protocol.ActionJsonBuilder;
import com.weltetia.cloud.jdpush.protocol.RequestJsonBuilder;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.MsgBroadcaster;

public class TagManager {
	private static final String TAG = TagManager.class.getSimpleName();

    /**
     * These what codes must match the case labels in TimeoutHandler, 888 and 889.
     */
    private static final int ADD_TIMEOUT_WHAT = 888;

    private static final int REMOVE_TIMEOUT_WHAT = 889;

    /**
     * Overwritten by every add or remove call, even with null, so a pending timeout reports
     * through whichever context was passed last.
     */
    static Context appContext;

    public static Handler handler = new TimeoutHandler(Looper.getMainLooper());

    /**
     * 添加一个标签
     *
     * @param context
     * @param tag     标签内容
     */
    public static void addTag(Context context, String tag) {    	
    	appContext = context;
        
        // Checks run in order: empty tag, then null context, then network. With a null context and
        // a valid tag, notifyAddResult receives null.
        if (TextUtils.isEmpty(tag)) {
            notifyAddResult(context, "参数错误！方法addTag(Context context,String tag)中tag不能为空");
        } else if (context == null) {
            notifyAddResult(context, "参数错误！方法addTag(Context context,String tag)中context不能为null");
        } else if (!AppInfo.isNetworkAvailable(context)) {
            notifyAddResult(context, "网络异常，请检查当前网络");
        } else {
            // When the service is not running it is started and the call fails at once; the
            // request is not queued for later.
            if (AppInfo.isServiceRunning(context, JDPushConnectService_Cloud.class)) {
				MsgBroadcaster.sendMsgBroadcast(context,
						"com.weltetia.cloud.push.msg.sendtojmp.action",
						RequestJsonBuilder.getAddTagJson(context, tag),
						AppInfo.getServicePackageName(context));
                Message msg = handler.obtainMessage();
                msg.what = ADD_TIMEOUT_WHAT;

                // Each add queues its own timeout, but cancelAddTimeout removes every pending add
                // timeout at once, because removeMessages matches on the what code alone.
                handler.sendMessageDelayed(msg, 5 * 1000);

            } else {
				PushLog.debug(TAG, "service stop run");
                PushServiceStarter.startPushService(context);
                notifyAddResult(context, "添加失败，请稍后重试");
            }
        }
    }

    /**
     * 通知添加结果
     *
     * @param msg 结果描述
     */
    public static void notifyAddResult(Context context, String msg) {
		MsgBroadcaster.sendMsgBroadcast(context,
				"com.weltetia.cloud.push.app.msg.receiver.action",
				new ActionJsonBuilder().buildErrorMessage(msg),
				AppInfo.getAppPackageName(context));
    }

    public static void removeTag(Context context, String tag) {
        
        appContext = context;
        
        if (TextUtils.isEmpty(tag)) {
            notifyRemoveResult(context, "参数错误！方法removeTag(Context context,String tag)中tag不能为空");
        } else if (context == null) {
            notifyRemoveResult(context, "参数错误！方法removeTag(Context context,String tag)中context不能为null");
        } else if (!AppInfo.isNetworkAvailable(context)) {
            notifyRemoveResult(context, "网络异常，请检查当前网络");
        } else {
            if (AppInfo.isServiceRunning(context, JDPushConnectService_Cloud.class)) {
				MsgBroadcaster.sendMsgBroadcast(context,
						"com.weltetia.cloud.push.msg.sendtojmp.action",
						RequestJsonBuilder.getRemoveTagJson(context, tag),
						AppInfo.getServicePackageName(context));
                Message msg = handler.obtainMessage();
                msg.what = REMOVE_TIMEOUT_WHAT;
                // Remove requests follow the same five-second timeout, cancelled by
                // cancelRemoveTimeout.
                handler.sendMessageDelayed(msg, 5 * 1000);
            } else {
                PushServiceStarter.startPushService(context);
                notifyRemoveResult(context, "添加失败，请稍后重试");
            }
        }
    }

    /**
     * 通知删除结果
     *
     * @param msg 结果描述
     */
    public static void notifyRemoveResult(Context context, String msg) {
		MsgBroadcaster.sendMsgBroadcast(context,
				"com.weltetia.cloud.push.app.msg.receiver.action",
				new ActionJsonBuilder().buildErrorAckMessage(msg),
				AppInfo.getAppPackageName(context));
    }

    /**
     * To be called when the service answers an add; it clears all queued add timeouts, not just
     * the oldest.
     */
    public static void cancelAddTimeout() {
        handler.removeMessages(ADD_TIMEOUT_WHAT);
    }

    public static void cancelRemoveTimeout() {
        handler.removeMessages(REMOVE_TIMEOUT_WHAT);
    }

}
