/*
 * Robolectric tests that run the app's background services against the local test server that
 * Start runs. publishVersion2 edits the server's version record so the update check sees a newer
 * build, and signedLikeTheApp registers signatures for the file path the silent download writes.
 * step advances the clock one round and then starts every service queued since. The tests repeat
 * step in bounded loops until a condition holds or the count runs out, and then assert. They cover
 * the silent update download, the update notification, location following the foreground state,
 * and the push client. The @After method stops the server after each test.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.vehicelmanager.act.WoActivity;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.config.AppConstants;
import com.jd.vehicelmanager.service.AppStatusService;
import com.jd.vehicelmanager.service.VersionService;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.UpdateChecker;
import com.weltetia.cloud.jdpush.JDPushConnectService_Cloud;
import com.weltetia.cloud.jdpush.JDPushNotificationActivity;
import com.weltetia.cloud.jdpush.PushManager;
import com.weltetia.cloud.jdpush.util.RegistIdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.PushEndpoints;

/** The background services: silent update download, the update progress notification, location by foreground state. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	@After
	public void stopServer() {
		Start.stopServer();
	}

	/** The server publishes a newer version than the app's (1.0, code 1). */
	static JSONObject publishVersion2() throws Exception {
		Start.startServer();
		// put returns the same JSONObject, so a caller can chain further changes onto the version
		// record under key "1", as the failed-download test does with "url".
		return Start.server.data.getJSONObject("versions").getJSONObject("1").put("versionCode", "2").put("versionName", "1.1");
	}

	/** One round of the clock, starting the services the app asked for meanwhile (as Start.run does). */
	static void step() throws Exception {
		Start.pace(1);
		Application app = RuntimeEnvironment.getApplication();
		// Drains the shadow's queue of started-service intents until it returns null and starts
		// each one, because Robolectric only records startService calls and never runs them.
		for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService()) {
			Start.startService(service);
		}
	}

	/** The file the silent update downloads for the version is a package signed like the app, as a real update is. */
	static void signedLikeTheApp(String versionName) {
		Application app = RuntimeEnvironment.getApplication();
		Signature key = new Signature("0a0b0c");
		// The installed package and the archive get the same Signature. A test that skips this
		// call leaves no archive info at the download path, so that download is not a package
		// signed like the app.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { key };
		PackageInfo update = new PackageInfo();
		update.packageName = app.getPackageName();
		update.signatures = new Signature[] { key };
		// The path joins the storage dir with "VehicelManager_" + versionName + ".apk". For "1.1"
		// it is VehicelManager_1.1.apk, the file the unsigned-download test expects to be deleted.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(
				new File(AppConstants.APP_STORAGE_DIR, "VehicelManager_" + versionName + ".apk").getPath(), update);
	}

	@Test
	public void newVersionIsDownloadedSilentlyAtStartAndOfferedForInstallOnTheNextStart() throws Exception {
		publishVersion2();
		signedLikeTheApp("1.1");
		Application app = RuntimeEnvironment.getApplication();
		// The first start only downloads. The loop then waits up to 80 rounds for updateConfig to
		// record versionCode 2.
		Start.run(4000);
		PreferencesHelper updateConfig = new PreferencesHelper(app, "updateConfig");
		for (int i = 0; i < 80 && updateConfig.getInt("versionCode", 0) != 2; i++) {
			step();
		}
		assertTrue(Start.server.log.toString(), Start.server.log.contains("/download/VehicelManager.apk"));
		assertEquals("1.1", updateConfig.getString("newVersionName", null));
		File apk = new File(updateConfig.getString("apkUrl", ""));
		// The file named by apkUrl must have the full length of 204800 bytes.
		assertEquals(204800, apk.length());

		// A second start finds the stored download and offers it in a dialog. The loop waits up to
		// 50 rounds for that dialog's content view.
		Start.run(4000);
		TextView content = null;
		for (int i = 0; i < 50 && content == null; i++) {
			step();
			content = ShadowAlertDialog.getLatestAlertDialog() == null ? null
					: (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_vm_main_update_content);
		}
		assertTrue(content.getText().toString().startsWith("新版本1.1已下载完成"));
	}

	@Test
	public void aSilentDownloadThatIsNoPackageSignedLikeTheAppIsRemovedAndNotOffered() throws Exception {
		publishVersion2();
		Start.run(4000);
		for (int i = 0; i < 50 && !Start.server.log.contains("/download/VehicelManager.apk"); i++) {
			step();
		}
		// After the download request shows in the log, ten more rounds give the app time to check
		// the file, reject it and delete it before the asserts.
		for (int i = 0; i < 10; i++) {
			step();
		}
		assertTrue(Start.server.log.contains("/download/VehicelManager.apk"));
		assertEquals(0, new PreferencesHelper(RuntimeEnvironment.getApplication(), "updateConfig").getInt("versionCode", 0));
		assertFalse(new File(AppConstants.APP_STORAGE_DIR, "VehicelManager_1.1.apk").exists());
	}

	@Test
	public void aFailedSilentDownloadOffersNothing() throws Exception {
		// Pointing the url at a .zip makes the download request fail.
		publishVersion2().put("url", "/download/VehicelManager.zip");
		Start.run(4000);
		for (int i = 0; i < 50 && !Start.server.log.contains("/download/VehicelManager.zip"); i++) {
			step();
		}
		step();
		assertTrue(Start.server.log.contains("/download/VehicelManager.zip"));
		assertEquals(0, new PreferencesHelper(RuntimeEnvironment.getApplication(), "updateConfig").getInt("versionCode", 0));
	}

	@Test
	public void backgroundUpdateShowsItsProgressInANotificationUntilDone() throws Exception {
		WoActivity me = MeTabTest.openMe();
		publishVersion2();
		PopupWindow dialog = MeTabTest.updateOffer(me);
		dialog.getContentView().findViewById(R.id.btn_update_now).performClick();
		// Tapping "update now" and then the background-load button in the next popup queues the
		// VersionService intent. The test builds that service itself and calls only create.
		shadowOf(me.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_load_background).performClick();
		Intent intent = shadowOf(me.getApplication()).getNextStartedService();
		ServiceController<VersionService> controller = Robolectric.buildService(VersionService.class, intent).create();
		NotificationManager notifications = (NotificationManager) me.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean shown = false;
		// The loop stops once the service stops itself, after at most 60 rounds. shown ORs in
		// every round because the notification is gone at the end, which the size-0 assert checks.
		for (int i = 0; i < 60 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
			Start.pace(1);
			shown |= shadowOf(notifications).getNotification(0) != null;
		}
		assertTrue(shown);
		assertEquals(100, UpdateChecker.downloadProgress);
		assertEquals(0, shadowOf(notifications).size());
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	@Test
	public void appStatusServiceStopsLocationInTheBackgroundAndStartsItInTheForeground() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Start.run(4000);
		ServiceController<AppStatusService> controller = Robolectric.buildService(AppStatusService.class,
				new Intent(app, AppStatusService.class)).create().startCommand(0, 1);
		try {
			// a screen stopped locating; the app is in the foreground
			VMApplication.getInstance().stopLocation();
			ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
			process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
			// The ActivityManager shadow gets a process list holding only this package, marked
			// foreground, which the service reads.
			shadowOf(am).setProcesses(Collections.singletonList(process));
			for (int i = 0; i < 110 && !VMApplication.locationClient.isStarted(); i++) {
				Start.pace(1);
			}
			assertTrue(VMApplication.locationClient.isStarted());
			// Lowering the same process to cached should make the service stop location within 110
			// rounds.
			process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
			for (int i = 0; i < 110 && VMApplication.locationClient.isStarted(); i++) {
				Start.pace(1);
			}
			assertFalse(VMApplication.locationClient.isStarted());
		} finally {
			// Destroying in finally stops the service even when an assert fails, so it does not
			// outlive the test.
			controller.destroy();
		}
	}

	/** The caller's part, as in the README: the host app starts the push client; the server then pushes a notice. */
	@Test
	public void pushClientRegistersAndShowsANoticeTheServerSends() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<Activity> reached = Start.run(4000);
		// The push client is started from the last activity that Start.run reached.
		PushManager.startPush(reached.get(reached.size() - 1));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		int sent = 0;
		for (int i = 0; i < 80 && PushEndpoints.receipts.isEmpty(); i++) {
			step();
			// The notice is sent only once, five rounds after the server logs the client's
			// registration. sent keeps send's return value, which must be 1.
			if (sent == 0 && Start.server.log.contains("push REGX")) {
				Start.pace(5);
				sent = PushEndpoints.send("Service week", "Car wash half price");
			}
		}
		assertEquals(1, sent);
		assertEquals(1, PushEndpoints.receipts.size());
		// besides the push service's own foreground notice
		List<String> titles = new ArrayList<String>();
		Notification notice = null;
		// All titles are collected for the failure message. notice ends up as the last
		// notification titled "Service week".
		for (Notification n : shadowOf(notifications).getAllNotifications()) {
			titles.add(String.valueOf(shadowOf(n).getContentTitle()));
			notice = "Service week".equals(String.valueOf(shadowOf(n).getContentTitle())) ? n : notice;
		}
		assertTrue(titles.toString(), titles.contains("Service week"));
		// a tap on it opens the push client's screen, which closes the notice and then itself
		Activity tapped = Robolectric.buildActivity(JDPushNotificationActivity.class, shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
		assertTrue(tapped.isFinishing());

		// the device keeps the id it registered under, and tags it with the server
		String rid = RegistIdHelper.getRegistId(app);
		// The registered id must be 35 characters long.
		assertEquals(35, rid.length());
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, JDPushConnectService_Cloud.class);
		// The push connect service is listed as running in the ActivityManager shadow before tags
		// are added and removed.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		PushManager.addTag(app, "beijing");
		for (int i = 0; i < 30 && PushEndpoints.tagsOf(rid).isEmpty(); i++) {
			step();
		}
		assertEquals(Collections.singletonList("beijing"), PushEndpoints.tagsOf(rid));
		PushManager.removeTag(app, "beijing");
		for (int i = 0; i < 30 && !PushEndpoints.tagsOf(rid).isEmpty(); i++) {
			step();
		}
		assertTrue(PushEndpoints.tagsOf(rid).isEmpty());

		// with the push client running, a crash is still kept for the next start
		CrashReportTest.crash("push client running");
		assertEquals(1, CrashReportTest.stored().length);
	}
}
