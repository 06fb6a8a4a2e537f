/*
 * Builds and posts one status-bar notification for a push message, combining per-instance switches
 * with stored user preferences. showNotification first checks the stored notification switch and
 * returns silently when it is off. It then draws a random id that serves as both the PendingIntent
 * request code and the notification id, and writes it into the caller's bundle under "nid" so the
 * opened activity receives it. Sound and vibration are added only when both the instance flag and
 * the matching preference are true. The setters must be called before showNotification, which
 * reads the fields while it builds.
 */
package com.weltetia.cloud.jdpush.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.weltetia.cloud.jdpush.JDPushNotificationActivity;
import com.weltetia.cloud.jdpush.util.PreferenceUtil;

import java.util.Random;

public class NotificationHelper {
	final String tag = NotificationHelper.class.getSimpleName();

    private boolean soundEnabled = true;

    private boolean vibrateEnabled = true;

    private boolean autoCancel = true;

    public void showNotification(Context context, String title, String content,
                                 Bundle bundle) {
		Log.i(tag, "content===" + content);
        if (!isNotificationOn(context)) {
            return;
        }

        // A fresh id per call keeps each notification separate and gives each PendingIntent its
        // own request code, so FLAG_CANCEL_CURRENT does not replace another notification's intent;
        // two calls can still draw the same int.
        Random rand = new Random();
        int notificationId = rand.nextInt();

		Intent intent = new Intent(context,
				JDPushNotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This changes the caller's bundle, and it must come before putExtras so the id travels in
        // the intent.
        bundle.putInt("nid", notificationId);
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new Notification();
        notification.icon = context.getApplicationInfo().icon;
        notification.tickerText = title;
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        if (vibrateEnabled && isVibrateOn(context)) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (soundEnabled && isSoundOn(context)) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        // The two flags are exclusive here: with autoCancel false, the notification stays through
        // a tap and also through clear-all.
        if (autoCancel) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }

        notification.setLatestEventInfo(context, title, content, pendingIntent);

        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId, notification);
    }

    public boolean getSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public boolean getVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    public boolean getAutoCancel() {
        return autoCancel;
    }

    public void setAutoCancel(boolean enabled) {
        autoCancel = enabled;
    }

    private boolean isNotificationOn(Context context) {
        return PreferenceUtil.getBoolean(context, "SETTINGS_NOTIFICATION_ENABLED", true);
    }

    private boolean isSoundOn(Context context) {
        return PreferenceUtil.getBoolean(context, "SETTINGS_SOUND_ENABLED", true);
    }

    private boolean isVibrateOn(Context context) {
        return PreferenceUtil.getBoolean(context, "SETTINGS_VIBRATE_ENABLED", true);
    }

}
