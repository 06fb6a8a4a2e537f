/*
 * Long-running service that holds the push connection. On creation it gives the file logger and
 * crash handler this context, moves itself into the foreground, registers the send-message
 * receiver and then asks the ConnectManager to connect; on destruction it unregisters that
 * receiver. Binding is not supported, so clients can only start it.
 */
package com.weltetia.cloud.jdpush;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.weltetia.cloud.jdpush.connect.ConnectManager;
import com.weltetia.cloud.jdpush.connect.SendMsgReceiver_Cloud;
import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.util.CrashHandler;
import com.weltetia.cloud.jdpush.util.FileLogger;

public class JDPushConnectService_Cloud extends Service {
	static final String tag = JDPushConnectService_Cloud.class.getSimpleName();
	
	public static boolean running = false;
	
    @Override
    public void onCreate() {
    	super.onCreate();
    	// Set first so that logging and crash handling during the rest of start-up already have a
    	// context.
    	FileLogger.appContext = this;
    	CrashHandler.getInstance().init(this);
    	PushLog.debug(tag, "start service and begin push connect");
    	startForegroundNotification();//设置前台进程
		SendMsgReceiver_Cloud.getInstance().register(this);
		// Connecting is the last step, after the receiver has been registered.
		ConnectManager.getInstance().connect(this);
    }
    
    @Override
    public void onDestroy() {
    	FileLogger.log("1", "ConnectServiceDestroy");
    	//取消某些监听
    	SendMsgReceiver_Cloud.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
    
    /**
     * 设置前端进程
     */
    private void startForegroundNotification() {
		// The notification is built with icon 0 and no ticker text, using the current time as its
		// timestamp.
		Notification notification = new Notification(0, null, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		startForeground(0, notification);
	}
}
