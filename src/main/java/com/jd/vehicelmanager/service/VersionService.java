/*
 * Shows update download progress as an ongoing notification. onCreate marks the service as
 * updating, gets the NotificationManager, and hands an empty message straight to VersionHandler.
 * showProgressNotification builds a notification from a custom layout with a percentage text and a
 * progress bar. Tapping it sends an intent back to this service.
 */
package com.jd.vehicelmanager.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.UpdateChecker;

public class VersionService extends Service {
	int progress = 0;
	NotificationManager notificationManager;
	boolean updating = false;
	Handler progressHandler = new VersionHandler(this);

	@Override
	public void onCreate() {
		super.onCreate();
		this.updating = true;
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// A direct call, not a queued message, so the handler runs inside onCreate with a message
		// whose what is 0.
		this.progressHandler.handleMessage(new Message());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("info", "========服务关闭====");
	}

	private void pauseService() {
		Logger.info("info", "========服务暂停====");
	}

	final void showProgressNotification(int progress) {
		Intent intent = new Intent(this, getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Targets this service, so a tap re-delivers a start command to it instead of opening an
		// activity.
		PendingIntent pauseIntent = PendingIntent.getService(this, 0, intent, 0);
		Notification notification = new Notification(R.drawable.ic_launcher,"爱车助手更新提醒",System.currentTimeMillis());
		// Sound and vibration are added while updating is true or once the shared download
		// progress passes 99, for example at 100.
		if (this.updating || UpdateChecker.downloadProgress > 99) {
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		// An ongoing notification cannot be swiped away by the user.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_version);
		contentView.setTextViewText(R.id.n_title, "爱车助手升级提示");
		contentView.setTextViewText(R.id.n_text, "当前进度：" + progress + "% ");
		// The maximum is 100, so progress is read as a percentage; values outside 0 to 100 are not
		// clamped here.
		contentView.setProgressBar(R.id.n_progress, 100, progress, false);
		notification.contentView = contentView;
		notification.contentIntent = pauseIntent;
		// Id 0 is reused, so each call replaces the previous notification instead of adding
		// another.
		notificationManager.notify(0, notification);
	}
}
