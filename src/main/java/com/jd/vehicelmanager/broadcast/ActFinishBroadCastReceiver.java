package com.jd.vehicelmanager.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the activity it was made for when "autoActFinish" is broadcast (the screens of one
 * purchase flow close together).
 */
public class ActFinishBroadCastReceiver extends BroadcastReceiver {

	public static final String ACTION = "autoActFinish";

	private final Activity activity;

	public ActFinishBroadCastReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && ACTION.equals(intent.getAction()) && activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
