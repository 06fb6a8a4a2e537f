package com.jd.vehicelmanager.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the activity it was made for when "actPayCloseAction" is broadcast (payment done or
 * refunded: the order screens that led there close).
 */
public class OrderSuccessBroadCastReceiver extends BroadcastReceiver {

	public static final String ACTION = "actPayCloseAction";

	private final Activity activity;

	public OrderSuccessBroadCastReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && ACTION.equals(intent.getAction()) && activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
