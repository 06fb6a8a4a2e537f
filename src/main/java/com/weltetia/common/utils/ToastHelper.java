/*
 * Posts toasts from any thread: through the host activity's post, or through the application's
 * handler.
 */
package com.weltetia.common.utils;

import com.weltetia.common.MyApplication;
import com.weltetia.common.host.HostActivity;

public class ToastHelper {

	public static void showToastInContext(HostActivity context, String showMsg){
		context.post(new ContextToastRunnable(showMsg, context));
	}
	public static void showToast(String showMsg){
		MyApplication.getInstance().getHandler().post(new ToastRunnable(showMsg));
	}
}
