package com.weltetia.common;

import java.lang.ref.WeakReference;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.weltetia.common.host.HostActivity;

/**
 * Application base of the common library: the process-wide context, the main-thread handler
 * and the main frame activity (registered by the frame itself).
 */
public class MyApplication extends Application {

	private static MyApplication sInstance;

	private Handler handler;
	private Thread uiThread;
	private WeakReference<Activity> mainFrame;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		ensureInitialized();
	}

	public static MyApplication getInstance() {
		return sInstance;
	}

	public static Context getContext() {
		return sInstance;
	}

	/** Makes sure the main-thread handler exists; throws when no application was created. */
	public static void ensureInitialized() {
		if (sInstance == null) {
			throw new IllegalStateException("MyApplication has not been created");
		}
		synchronized (MyApplication.class) {
			if (sInstance.handler == null) {
				sInstance.handler = new Handler(Looper.getMainLooper());
				sInstance.uiThread = Looper.getMainLooper().getThread();
			}
		}
	}

	public Handler getHandler() {
		ensureInitialized();
		return handler;
	}

	public Thread getUiThread() {
		ensureInitialized();
		return uiThread;
	}

	public void setMainFrame(Activity activity) {
		mainFrame = activity == null ? null : new WeakReference<Activity>(activity);
	}

	public Activity getMainActivity() {
		return mainFrame == null ? null : mainFrame.get();
	}

	/** The main frame when it is a host activity, else null. */
	public HostActivity getHostActivity() {
		Activity activity = getMainActivity();
		return activity instanceof HostActivity ? (HostActivity) activity : null;
	}

	/** Image shown while nothing else is there: the app's icon. */
	public Drawable getDefaultDrawable() {
		return getApplicationInfo().loadIcon(getPackageManager());
	}

	/** A spinning progress view for content that is still loading. */
	public View createLoadingView() {
		Activity activity = getMainActivity();
		return new ProgressBar(activity != null ? activity : this);
	}
}
