package com.jd.vehicelmanager.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. showToast reuses one toast so quick messages replace each other instead of
 * queueing; show always makes a new one.
 */
public class ToastUtil {

	private static Toast toast;

	public static void showToast(Context context, String msg) {
		if (context == null) {
			return;
		}
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void show(Context context, String msg) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
