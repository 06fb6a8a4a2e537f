package com.weltetia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weltetia.common.MyApplication;

/**
 * Tells the app a user signed out.
 */
public class LogoutUtils {

	public static final String ACTION_LOGOUT = "com.weltetia.action.user.logout";

	/** Broadcasts the sign-out, from the given activity when there is one. */
	public static void onLogout(Activity activity) {
		Context context = activity != null ? activity : MyApplication.getInstance();
		context.sendBroadcast(new Intent(ACTION_LOGOUT));
	}
}
