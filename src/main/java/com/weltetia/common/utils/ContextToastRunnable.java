/*
 * Runnable that shows a short toast with the given message in the host activity's context; a null
 * or empty message shows nothing.
 */
package com.weltetia.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.weltetia.common.host.HostActivity;

class ContextToastRunnable implements Runnable {
	private final String message;
	private final HostActivity context;

	ContextToastRunnable(String message, HostActivity context) {
		this.message = message;
		this.context = context;
	}

	public void run() {
		if (!TextUtils.isEmpty(message))
			Toast.makeText(context.getContext(), message, Toast.LENGTH_SHORT).show();
	}
}
