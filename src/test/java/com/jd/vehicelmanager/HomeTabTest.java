/*
 * Robolectric tests of the home screen shown as the main frame's first tab. Each test starts the
 * app and reaches VmMainActivity through the frame's LocalActivityManager. It then waits for
 * server-filled views and checks texts, the server log and the intents that clicks produce. Shared
 * helpers open the home, build wait conditions, wait for the banner carousel and tap a given ad.
 * Some tests first change the environment, such as connectivity, location or the server's version
 * data, and stopServer runs after every test.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.act.AllServiceActivity;
import com.jd.vehicelmanager.act.AutoBeautyProActivity;
import com.jd.vehicelmanager.act.GasAndParkingActivity;
import com.jd.vehicelmanager.act.LoginActivity;
import com.jd.vehicelmanager.act.SelectTyresActivity;
import com.jd.vehicelmanager.act.StoreListActivity;
import com.jd.vehicelmanager.act.VAddActivity;
import com.jd.vehicelmanager.act.VmMainActivity;
import com.jd.vehicelmanager.act.WebActivity;
import com.jd.vehicelmanager.carttemp.WeatherActivity;
import com.jd.vehicelmanager.frame.MainFrameActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab (tab 0 of the main frame) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@After
	public void stopServer() {
		Start.stopServer();
	}

	/** Starts the app; the home is the main frame's first tab. */
	static VmMainActivity openHome() throws Exception {
		// The last screen reached is the main frame, and its current local activity at start-up is
		// the home tab.
		List<Activity> reached = Start.run(5000);
		MainFrameActivity frame = (MainFrameActivity) reached.get(reached.size() - 1);
		return (VmMainActivity) frame.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * The condition reads the view on every call, so Start.waitFor sees text set after the
	 * condition was built.
	 */
	static Callable<Boolean> hasText(final Activity a, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) a.findViewById(id)).getText().length() > 0;
			}
		};
	}

	static Gallery loadedBanners(final VmMainActivity home) throws Exception {
		final Gallery gallery = (Gallery) home.findViewById(R.id.gallery_main_banner);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Needs more than one item and at least one laid-out child before tapBanner reads
				// the selected view and position.
				return gallery.getAdapter() != null && gallery.getAdapter().getCount() > 1 && gallery.getChildCount() > 0;
			}
		});
		return gallery;
	}

	static void tapBanner(Gallery gallery, int ad) {
		// Rounds the selected position down to the start of its group of three, then adds the ad
		// index. For example, with position 7 and ad 2 the result is 7 - 1 + 2 = 8. This relies on
		// the adapter repeating the three ads in order.
		int position = gallery.getSelectedItemPosition() - gallery.getSelectedItemPosition() % 3 + ad;
		// The adapter's id for that position is passed along, as a real click would pass it.
		gallery.performItemClick(gallery.getSelectedView(), position, gallery.getAdapter().getItemId(position));
	}

	@Test
	public void weatherHeaderShowsTodayAndOpensTheWeatherScreen() throws Exception {
		VmMainActivity home = openHome();
		Start.waitFor(hasText(home, R.id.tv_main_weather));
		assertEquals("北京市", Start.text(home, R.id.tv_main_city));
		assertEquals("晴", Start.text(home, R.id.tv_main_weather));
		assertEquals("-3~5℃", Start.text(home, R.id.tv_main_temperature));
		assertEquals("洗车指数：适宜", Start.text(home, R.id.tv_main_wash_car));
		home.findViewById(R.id.layout_main_weather).performClick();
		// Only the target class of the intent is checked; the weather screen itself is not
		// started.
		assertEquals(WeatherActivity.class.getName(), Start.nextIntent(home).getComponent().getClassName());
	}

	@Test
	public void carouselShowsHomeAdsScrollsByItselfAndOpensTheTappedAd() throws Exception {
		VmMainActivity home = openHome();
		Gallery gallery = loadedBanners(home);
		assertTrue(Start.server.log.contains("advertisement 1"));
		// One indicator dot per ad, three in all.
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.layout_main_banner_point)).getChildCount());
		int first = gallery.getSelectedItemPosition();
		// Advances the main looper in 100 ms steps, up to 70 times, until the selection moves. The
		// sleep also lets real time pass between steps.
		for (int i = 0; i < 70 && gallery.getSelectedItemPosition() == first; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		// Exactly one step forward, so a single automatic advance took place.
		assertEquals(first + 1, gallery.getSelectedItemPosition());
		tapBanner(gallery, 0);
		Intent web = Start.nextIntent(home);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("/ad/home_wash.html", web.getStringExtra("CurrentUrl"));
		// The web page is started from the intent to check its title and that its back button
		// closes it.
		Activity page = Start.start(web);
		assertEquals("活动详情", Start.text(page, R.id.tv_web_title));
		page.findViewById(R.id.ib_web_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void flaggedAdHasAGuestLogInThenPassesTheRiskCheckAndOpensSignedIn() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		String phone = LoginSteps.registerAndLogIn(frame);
		// The account now exists but the user is a guest when the flagged ad is tapped.
		LoginSteps.logOut(frame);
		LoginSteps.tab(frame, 0);
		VmMainActivity home = (VmMainActivity) frame.getLocalActivityManager().getCurrentActivity();
		// Ad index 2 needs sign-in; the tap opens login, and the check request has not been made
		// yet.
		tapBanner(loadedBanners(home), 2);
		Intent toLogin = Start.nextIntent(home);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertTrue(!Start.server.log.contains("valid 10"));

		final LoginActivity login = (LoginActivity) Start.start(toLogin);
		LoginSteps.type(login, phone, LoginSteps.password(phone));
		login.findViewById(R.id.btn_login_confirm).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// Delivering the login result to the home is what triggers the check request and then
		// opens the web page.
		shadowOf(home).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Intent web = Start.nextIntent(home);
		assertTrue(Start.server.log.contains("valid 10"));
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("CurrentUrl");
		// The URL gains a key query parameter and ends with the ad's target path.
		assertTrue(url, url.contains("?wjmpkey=") && url.endsWith("&to=/ad/oilcard.html"));
	}

	@Test
	public void serviceGridCellsOpenTheirScreens() throws Exception {
		VmMainActivity home = openHome();
		GridView grid = (GridView) home.findViewById(R.id.grid_servicer);
		// The expected screen for each grid cell, in grid order. Three cells share
		// StoreListActivity and are told apart by the extras checked below.
		Class<?>[] screens = { GasAndParkingActivity.class, SelectTyresActivity.class, VAddActivity.class,
				AutoBeautyProActivity.class, StoreListActivity.class, StoreListActivity.class, StoreListActivity.class,
				AllServiceActivity.class };
		Intent[] opened = new Intent[8];
		for (int i = 0; i < 8; i++) {
			// The item id is passed as the position, and each cell's intent is collected before
			// the next click.
			grid.performItemClick(grid.getChildAt(i), i, i);
			opened[i] = Start.nextIntent(home);
			assertEquals("cell " + i, screens[i].getName(), opened[i].getComponent().getClassName());
		}
		assertEquals(2, opened[0].getIntExtra("type", 0));
		assertEquals(5, opened[1].getIntExtra("Module", 0));
		assertEquals("更换蓄电池", opened[2].getStringExtra("CataName"));
		assertEquals(1, opened[3].getIntExtra("Module", 0));
		assertTrue(opened[4].getBooleanExtra("IsClearCar", false));
		assertEquals("400103391", opened[5].getStringExtra("skuId"));
		assertEquals("铂金喷漆", opened[6].getStringExtra("CataName"));
		assertEquals(7, opened[7].getIntExtra("Module", 0));
	}

	@Test
	public void oilPricesPromotionsAndExpertLinkComeFromTheServer() throws Exception {
		VmMainActivity home = openHome();
		Start.waitFor(hasText(home, R.id.tv_main_oil_price));
		assertTrue(Start.text(home, R.id.tv_main_oil_price).contains("p93 6.72"));
		final LinearLayout promotions = (LinearLayout) home.findViewById(R.id.layout_main_promotion);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return promotions.getChildCount() == 2;
			}
		});
		// Promotions are saved under "first" in the "other" preferences; the offline test relies
		// on this saved copy.
		String saved = home.getSharedPreferences("other", 0).getString("first", "");
		assertTrue(saved, saved.contains("铂金喷漆8折"));
		promotions.getChildAt(0).performClick();
		assertEquals("https://promo.example/paint.html", Start.nextIntent(home).getStringExtra("CurrentUrl"));

		home.findViewById(R.id.layout_main_expert).performClick();
		Intent expert = Start.nextIntent(home);
		assertEquals(WebActivity.class.getName(), expert.getComponent().getClassName());
		assertEquals("汽车大师", expert.getStringExtra("title"));
		assertTrue(expert.getStringExtra("CurrentUrl").startsWith("http://expert.example/ask.html?uuid="));
	}

	@Test
	public void offlineTheHomeShowsItsSavedPromotionsAndOpensNoNetworkScreens() throws Exception {
		List<Activity> reached = Start.run(5000);
		MainFrameActivity frame = (MainFrameActivity) reached.get(reached.size() - 1);
		final VmMainActivity online = (VmMainActivity) frame.getLocalActivityManager().getCurrentActivity();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the promotions are saved, so the home that is rebuilt offline has
				// them to show.
				return online.getSharedPreferences("other", 0).getString("first", null) != null;
			}
		});
		ConnectivityManager cm = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app's connectivity check report offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginSteps.tab(frame, 1);
		// Leaving the tab and coming back creates a new home activity, which loads while offline,
		// as the next assertion confirms.
		LoginSteps.tab(frame, 0);
		VmMainActivity home = (VmMainActivity) frame.getLocalActivityManager().getCurrentActivity();
		assertTrue(home != online);
		assertEquals(2, ((LinearLayout) home.findViewById(R.id.layout_main_promotion)).getChildCount());
		// The current request count is kept to show below that the offline clicks send no request.
		int requests = Start.server.log.size();
		GridView grid = (GridView) home.findViewById(R.id.grid_servicer);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("网络出错，请检查网络配置！", ShadowToast.getTextOfLatestToast());
		// Cleared so the second toast assertion cannot pass on the toast from the grid click.
		ShadowToast.reset();
		home.findViewById(R.id.layout_main_expert).performClick();
		assertEquals("网络出错，请检查网络配置！", ShadowToast.getTextOfLatestToast());
		Start.pace(3);
		assertEquals(null, shadowOf(home.getApplication()).getNextStartedActivity());
		assertEquals(requests, Start.server.log.size());
	}

	@Test
	public void downloadedNewVersionIsOfferedForInstallOnTheNextStart() throws Exception {
		Start.startServer();
		// The server is started before the app so its version data can be edited; version code 999
		// makes the server offer an update.
		Start.server.data.getJSONObject("versions").getJSONObject("1").put("versionCode", "999").put("versionName", "9.9");
		ServicesTest.signedLikeTheApp("9.9");
		// The first start only saves the download, and the test waits for the apkUrl stored in
		// "updateConfig".
		openHome();
		final Context app = RuntimeEnvironment.getApplication();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.getSharedPreferences("updateConfig", 0).getString("apkUrl", "").length() > 0;
			}
		});
		// The second start finds the saved update and shows the install dialog.
		VmMainActivity home = openHome();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != null && dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.tv_vm_main_update_content)).getText().toString().contains("9.9"));
		dialog.findViewById(R.id.btn_vm_main_update_install).performClick();
		Intent install = Start.nextIntent(home);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// An ACTION_VIEW intent with the APK MIME type hands the package to the system installer.
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void withGpsOffTheHomeOffersTheLocationSettings() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With location turned off before the app starts, the home shows the GPS dialog.
		shadowOf(lm).setLocationEnabled(false);
		VmMainActivity home = openHome();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != null && dialog.isShowing());
		dialog.findViewById(R.id.btn_vm_main_gps_setting).performClick();
		assertTrue(!dialog.isShowing());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Start.nextIntent(home).getAction());
	}
}
