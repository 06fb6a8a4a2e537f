/*
 * Holds the per-host state behind HostActivity's default methods. of creates one state for each
 * host on first use, in a map whose keys are held weakly. Each state registers for the
 * application's activity callbacks, runs its resume listeners when its own activity resumes, and
 * unregisters when that activity is destroyed.
 */
package com.weltetia.common.host;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.weltetia.common.frame.ResumeListener;
import com.weltetia.common.utils.Callbacks;
import com.weltetia.common.utils.RequestFactory;

/**
 * What the common library keeps for a host activity: its flags, its resume listeners (told
 * when the activity resumes) and its request engine.
 */
final class HostState implements Application.ActivityLifecycleCallbacks {

	private static final Map<HostActivity, HostState> STATES = new WeakHashMap<HostActivity, HostState>();

	final Map<String, Object> flags = new HashMap<String, Object>();
	final List<ResumeListener> resumeListeners = new CopyOnWriteArrayList<ResumeListener>();
	/**
	 * Each state creates its own request engine when it is constructed.
	 */
	final Callbacks httpGroup = RequestFactory.createDefaultRequest();
	private final WeakReference<Activity> activity;

	private HostState(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
		if (activity != null) {
			// When the host has no activity, nothing is registered, so this state's resume
			// listeners are never called.
			activity.getApplication().registerActivityLifecycleCallbacks(this);
		}
	}

	static synchronized HostState of(HostActivity host) {
		HostState state = STATES.get(host);
		if (state == null) {
			state = new HostState(host.getActivity());
			STATES.put(host, state);
		}
		return state;
	}

	@Override
	public void onActivityResumed(Activity resumed) {
		// Callbacks arrive for every activity in the application, so this identity check limits
		// the listeners to this state's own activity. Because the list is copy-on-write, a
		// listener can remove itself during the loop.
		if (resumed == activity.get()) {
			for (ResumeListener listener : resumeListeners) {
				listener.onResume();
			}
		}
	}

	@Override
	public void onActivityDestroyed(Activity destroyed) {
		// Unregistering drops the application's reference to this state once its activity is
		// destroyed.
		if (destroyed == activity.get()) {
			destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}

	@Override
	public void onActivityCreated(Activity a, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity a) {
	}

	@Override
	public void onActivityPaused(Activity a) {
	}

	@Override
	public void onActivityStopped(Activity a) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity a, Bundle outState) {
	}
}
