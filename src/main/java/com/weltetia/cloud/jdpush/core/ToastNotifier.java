/*
 * Shows a push notice as optional toasts plus a status-bar notification, reading every switch from
 * stored preferences on each call. Tapping opens either a view intent for a supported link or an
 * explicit activity named by stored package and class preferences. A random source shared by all
 * instances and seeded at class load supplies both the PendingIntent request code and the
 * notification id, in two separate draws, so each call posts a new entry. The notification manager
 * is fetched on first use and cached per instance.
 */
package com.weltetia.cloud.jdpush.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.weltetia.cloud.jdpush.model.PushNoticeInfo;
import com.weltetia.cloud.jdpush.util.PreferenceUtil;

import java.util.Random;

public class ToastNotifier {
    private NotificationManager notificationManager;
    private Context context;


    private final static Random random = new Random(System.currentTimeMillis());

    public ToastNotifier(Context context) {
        this.context = context;
    }

    public void showNotification(String callbackActivityPackageName,
                                 String callbackActivityClassName, String tag,
                                 PushNoticeInfo notification, String soundURI) {
        // A null notice or a disabled switch posts nothing and only logs.
        if (isNotificationEnabled() && notification != null) {

            if (isToastEnabled()) {
                Toast.makeText(context, notification.getContent(),
                        Toast.LENGTH_LONG).show();
                Toast.makeText(context, notification.getTitle(),
                        Toast.LENGTH_LONG).show();
            }

            Notification status = new Notification();
            status.icon = getIcon();
            status.defaults = Notification.DEFAULT_LIGHTS;

            // Sound and vibration preferences default to true when unset.
            if (isSoundEnabled())
                status.defaults |= Notification.DEFAULT_SOUND;
            if (isVibrateEnabled())
                status.defaults |= Notification.DEFAULT_VIBRATE;

            status.flags = Notification.FLAG_AUTO_CANCEL;
            status.when = System.currentTimeMillis();
            status.tickerText = notification.getContent();
            status.flags |= Notification.FLAG_SHOW_LIGHTS;

            status.ledOnMS = 1;
            status.ledOffMS = 0;
            status.ledARGB = 0xFF00FF00;

            Intent intent = null;
            // Only http, https, tel and geo links become view intents; "mailto:x", for example,
            // falls back to the callback activity, whose package and class default to empty
            // strings.
            if (soundURI != null && soundURI.length() > 0
                    && isSupportedUri(soundURI)) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(soundURI));
            } else {
                String applicationName = getCallbackPackage();
                String className = getCallbackClass();
                intent = new Intent().setClassName(applicationName, className);
            }

            intent.putExtra("NOTIFICATION_MESSAGE",
					notification.getTitle());
            // The link is attached as given, even on the fallback path, where it may be null or
            // empty.
            intent.putExtra("NOTIFICATION_URI", soundURI);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The request code and the notification id come from separate draws;
            // FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent only when a
            // request code repeats.
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            status.setLatestEventInfo(context, notification.getContent(),
					notification.getTitle(), contentIntent);

            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(random.nextInt(), status);
        } else {
			Log.i("test", "Notificaitons disabled.");
        }
    }

    private int getIcon() {
        // -1 marks that no custom icon was stored, so the app's own icon is used.
        int icon = PreferenceUtil.getInt(context, "NOTIFICATION_ICON", -1);
        if (icon == -1) {
            icon = context.getApplicationInfo().icon;
        }
        return icon;
    }

    private String getCallbackPackage() {
        return PreferenceUtil.getString(context, "CALLBACK_ACTIVITY_PACKAGE_NAME", "");
    }

    private String getCallbackClass() {
        return PreferenceUtil.getString(context, "CALLBACK_ACTIVITY_CLASS_NAME", "");
    }

    private boolean isSupportedUri(String uri) {
        return uri.startsWith("http:") || uri.startsWith("https:")
                || uri.startsWith("tel:") || uri.startsWith("geo:");
    }

    private boolean isNotificationEnabled() {
        return PreferenceUtil.getBoolean(context, "SETTINGS_NOTIFICATION_ENABLED", true);
    }

    private boolean isSoundEnabled() {
        return PreferenceUtil.getBoolean(context, "SETTINGS_SOUND_ENABLED", true);
    }

    private boolean isVibrateEnabled() {
        return PreferenceUtil.getBoolean(context, "SETTINGS_VIBRATE_ENABLED", true);
    }

    private boolean isToastEnabled() {
        return PreferenceUtil.getBoolean(context, "SETTINGS_TOAST_ENABLED", true);
    }
}
