package com.jd.vehicelmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.config.AppConstants;
import com.jd.vehicelmanager.database.VehicelDbHelper;
import com.jd.vehicelmanager.frame.MainFrameActivity;
import com.jd.vehicelmanager.util.RequestHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import jd.wjlogin_sdk.login.SessionManager;
import jd.wjlogin_sdk.util.ObjectStore;

import server.GatewayServer;

/**
 * The start command (mvn -q test -Dtest=Start): does the host's part and no more. It launches the manifest's launcher
 * activity under Robolectric, runs the main looper so the app goes on by itself, creates each activity the app starts
 * and service in turn as the system would, prints each screen it reaches and writes a PNG of the last one to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	/** The local server replacement, started at the address of the app's setting. */
	static GatewayServer server;

	static void startServer() throws Exception {
		if (server == null) {
			server = GatewayServer.start(AppConstants.SERVER_BASE_URL);
		}
	}

	static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Activities reached, in order; on the first-launch guide it swipes to the last page and taps its button. */
	static List<Activity> run(long millis) throws Exception {
		MainFrameActivity.isFirstLaunch = true; // a new process of the app
		startServer();
		Application app = installed();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		List<Activity> reached = new ArrayList<Activity>();
		reached.add(start(launch));
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100); // the clock and real time go on together: timers, threads and the network use the latter
			for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService()) {
				startService(service);
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(reached.get(reached.size() - 1)).getNextStartedActivity();
			}
			if (next != null && next.getComponent() != null) {
				reached.add(start(next));
			} else {
				actAsUser(reached.get(reached.size() - 1));
			}
		}
		return reached;
	}

	private static Application installedApp;

	/**
	 * The app as installed for this test. Each test is a fresh install (a new application object): its database starts
	 * empty, nobody is signed in, and its HTTP client is a new one. The app keeps these in statics, which would outlive
	 * the test (requests an earlier test left running would hold the client's threads).
	 */
	static Application installed() {
		Application app = RuntimeEnvironment.getApplication();
		if (app != installedApp) {
			installedApp = app;
			ReflectionHelpers.setStaticField(VehicelDbHelper.class, "instance", null);
			app.deleteDatabase("vehicel.db");
			VMApplication.loginManager = null;
			VMApplication.loginHelper = null;
			for (String session : new String[] { "userInfo", "tokenInfo", "guid" }) {
				ReflectionHelpers.setStaticField(SessionManager.class, session, null);
			}
			ReflectionHelpers.setStaticField(ObjectStore.class, "context", null); // the login SDK's store
			Object client = ReflectionHelpers.getStaticField(RequestHelper.class, "client");
			if (client != null) { // the earlier install's requests die with its process
				ReflectionHelpers.<ExecutorService> getField(client, "threadPool").shutdownNow();
			}
			ReflectionHelpers.setStaticField(RequestHelper.class, "client", null); // its pool of ten threads
			ProductDetailActivity.cartCount = 0;
		}
		return app;
	}

	/** The guide waits for its user: swipe to the last page, then press its start button. */
	static void actAsUser(Activity current) {
		ViewPager pager = find(current.getWindow().getDecorView(), ViewPager.class);
		if (pager != null && pager.getAdapter() != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
			// one swipe; the tap comes on a later round, once the page has been laid out
			pager.setCurrentItem(pager.getCurrentItem() + 1);
			return;
		}
		View button = current.findViewById(R.id.btn_app_launcher);
		if (button != null && button.isShown()) {
			button.performClick();
		}
	}

	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Services of the app are created and handed their start command, as the system would. */
	@SuppressWarnings("unchecked")
	static void startService(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			return;
		}
		Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		Robolectric.buildService(type, intent).create().startCommand(0, 1);
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// the system shows the new window and gives it the focus
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}

	/** Paces the clock with real time, 100 ms a round, starting the services the app asks for meanwhile. */
	static void pace(int rounds) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService()) {
				startService(service);
			}
		}
	}

	/** Paces until the condition holds (at most 25 s: a refused connection is retried a few times before it fails). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250 && !condition.call(); i++) {
			pace(1);
		}
		assertTrue("timed out; server saw " + (server == null ? "-" : server.log), condition.call());
	}

	/** The intent of the activity that the given one (its parent, or the app) asked to start, once asked. */
	static Intent nextIntent(Activity from) throws Exception {
		for (int i = 0; i < 100; i++) {
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent == null && from.getParent() != null) {
				intent = shadowOf(from.getParent()).getNextStartedActivity();
			}
			if (intent == null) {
				intent = shadowOf(from.getApplication()).getNextStartedActivity();
			}
			if (intent != null) {
				return intent;
			}
			pace(1);
		}
		throw new AssertionError("nothing started from " + from + "; server saw " + (server == null ? "-" : server.log));
	}

	/** The activity that the given one asked to start, created as the system would. */
	static Activity next(Activity from) throws Exception {
		return start(nextIntent(from));
	}

	/** Clicks the view and creates the screen the click asked for. */
	static Activity open(Activity from, int viewId) throws Exception {
		from.findViewById(viewId).performClick();
		return next(from);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void start() throws Exception {
		List<Activity> reached;
		try {
			reached = run(Long.getLong("startMillis", 8000L));
		} finally {
			stopServer();
		}
		for (Activity a : reached) {
			print(a);
		}
		View root = reached.get(reached.size() - 1).getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File(System.getProperty("screenshot", "target/screenshot.png"));
		OutputStream os = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			os.close();
		}
		System.out.println("screenshot: " + out.getAbsolutePath());
	}

	static void print(Activity a) {
		StringBuilder sb = new StringBuilder();
		dump(a.getWindow().getDecorView(), 0, sb);
		System.out.println("=== " + a.getClass().getName() + " ===");
		System.out.print(sb);
	}

	static void dump(View v, int depth, StringBuilder sb) {
		for (int i = 0; i < depth; i++) {
			sb.append("  ");
		}
		sb.append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			try {
				sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException e) {
				sb.append(" #0x").append(Integer.toHexString(v.getId()));
			}
		}
		sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
				.append(v.getWidth()).append('x').append(v.getHeight()).append(']');
		if (v.getVisibility() != View.VISIBLE) {
			sb.append(" visibility=").append(v.getVisibility());
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" text=\"").append(((TextView) v).getText()).append('"');
		}
		sb.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), depth + 1, sb);
			}
		}
	}
}
