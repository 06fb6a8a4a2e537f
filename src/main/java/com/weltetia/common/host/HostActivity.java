package com.weltetia.common.host;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.weltetia.common.frame.ResumeListener;
import com.weltetia.common.utils.Callbacks;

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

	/** The host's context for library calls (statistics, dialogs). */
	default Context getHostContext() {
		return getContext();
	}

	/** Keeps a value under the key for this host (e.g. "login" after a sign-in). */
	default void setFlag(String key, Object value) {
		HostState.of(this).flags.put(key, value);
	}

	/** The listener hears each time the host activity resumes, until it is removed. */
	default void addResumeListener(ResumeListener listener) {
		HostState.of(this).resumeListeners.add(listener);
	}

	default void removeResumeListener(ResumeListener listener) {
		HostState.of(this).resumeListeners.remove(listener);
	}

	/** The request engine of this host. */
	default Callbacks getHttpGroup() {
		return HostState.of(this).httpGroup;
	}
}
