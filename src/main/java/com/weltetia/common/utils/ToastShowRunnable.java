/*
 * Runnable that shows a short toast with the shared prompt text, using the application context.
 */
package com.weltetia.common.utils;

import android.widget.Toast;

import com.weltetia.common.MyApplication;
import com.weltetia.common.n.PromptStrings;

class ToastShowRunnable implements Runnable {
	final CommonHelper owner;

	ToastShowRunnable(CommonHelper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Toast.makeText needs a thread with a Looper, so run this on one, such as the main
		// thread.
		Toast.makeText(MyApplication.getInstance(), PromptStrings.toastText,
				Toast.LENGTH_SHORT).show();
	}
}
