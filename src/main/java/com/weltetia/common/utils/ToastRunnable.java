/*
 * Shows its message as a short toast in the application context, without filtering out null or
 * empty messages.
 */
package com.weltetia.common.utils;

import android.widget.Toast;

import com.weltetia.common.MyApplication;

class ToastRunnable implements Runnable {
	private final String message;

	ToastRunnable(String message) {
		this.message =message;
	}

	@Override
	public void run() {
		Toast.makeText(MyApplication.getInstance()
				,message
				, Toast.LENGTH_SHORT).show();
	}
}
