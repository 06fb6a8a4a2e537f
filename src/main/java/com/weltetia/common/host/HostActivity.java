package com.weltetia.common.host;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The activity that hosts the app's pages (the main frame), as the common library sees it.
 */
public interface HostActivity {

	Activity getActivity();

	/** The host's context, for views and toasts. */
	default Context getContext() {
		return getActivity();
	}

	/** Queues the task on the UI thread. */
	default void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
