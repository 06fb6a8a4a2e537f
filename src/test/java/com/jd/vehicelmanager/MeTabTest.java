/*
 * Drives the Me tab of the running app under Robolectric and checks the screens it leads to:
 * settings and cache, the update check and download, picking and saving vehicles, feedback, the
 * menu's sign-in gate, addresses, wallet, service codes and appointments. Each test starts the app
 * through Start and LoginSteps against a local gateway server. The tests both change and read that
 * server's data and request log (Start.server.data, Start.server.log), and the server is stopped
 * after every test. Asynchronous results are awaited by bounded loops around Start.pace or by
 * Start.waitFor conditions. The static helpers here are shared steps, and some tests also lean on
 * helpers of ProductTest and OrderTest.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.vehicelmanager.act.AboutUsActivity;
import com.jd.vehicelmanager.act.MerchantsActivity;
import com.jd.vehicelmanager.act.ServiceNumDetail;
import com.jd.vehicelmanager.act.SettingActivity;
import com.jd.vehicelmanager.act.VAddActivity;
import com.jd.vehicelmanager.act.VehicelManagerActivity;
import com.jd.vehicelmanager.act.WoActivity;
import com.jd.vehicelmanager.adapter.AppointmentAdapter;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.config.AppConstants;
import com.jd.vehicelmanager.fragment.VSeriesFragment;
import com.jd.vehicelmanager.frame.MainFrameActivity;
import com.jd.vehicelmanager.service.VersionService;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.UpdateChecker;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.AccountEndpoints;
import server.GatewayServer;

/** The Me tab (tab 3) and the account screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	/** Tests share one process, unlike app starts: the picker's shared series panel is a new one (the screens of an earlier test were never destroyed). */
	@Before
	public void freshProcessState() {
		// The field is reached by reflection under this exact name; ReflectionHelpers throws if
		// VSeriesFragment has no static field called "instance".
		ReflectionHelpers.setStaticField(VSeriesFragment.class, "instance", null);
	}

	/**
	 * Runs after every test, failed ones included, so no server outlives the test that started it.
	 */
	@After
	public void stopServer() {
		Start.stopServer();
	}

	/** Starts the app and opens tab 3 as a user would. */
	static WoActivity openMe() throws Exception {
		// Chains three steps, each handing its activity to the next: start the app, reach the main
		// frame, switch to tab 3.
		return LoginSteps.meTab(LoginSteps.frame(Start.run(5000)));
	}

	/** Taps a row of the list once the list has that row (a list's footers, such as a loading row, are no rows). */
	static void tapRow(final AbsListView list, final int position) throws Exception {
		// Polls until the adapter exists and holds more than position real rows. Example: an
		// adapter count of 5 with one footer gives 4 rows, so position 3 can be tapped but
		// position 4 keeps the wait going.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A GridView or any other non-ListView has no footer views, so nothing is
				// subtracted for it.
				int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
				return list.getAdapter() != null && list.getAdapter().getCount() - footers > position;
			}
		});
		// The click goes straight to the list's item listener with a null view and id 0, so a
		// listener that reads the clicked view receives null.
		list.performItemClick(null, position, 0);
		// One pace step lets work posted by the click, such as starting a screen, happen before
		// the caller checks.
		Start.pace(1);
	}

	@Test
	public void settingsShowAndClearTheCacheAndOpenAboutItsTermsAndMerchants() throws Exception {
		WoActivity me = openMe();
		// 300 KB of zeros in the cache directory give the settings screen a size other than the
		// cleared value to show, and then to clear.
		FileOutputStream out = new FileOutputStream(new File(me.getCacheDir(), "cached.bin"));
		out.write(new byte[300 * 1024]);
		out.close();
		SettingActivity settings = (SettingActivity) Start.open(me, R.id.tv_go_setting);
		// Only checks that the size is not the cleared text; the exact figure shown is not tested.
		assertFalse("0M".equals(Start.text(settings, R.id.tv_cache_count)));
		// With nobody signed in, the log-out button stays hidden.
		assertEquals(View.GONE, settings.findViewById(R.id.btn_setting_login_out).getVisibility());

		// The next assertion follows with no pacing, so clearing and relabelling must both happen
		// during the click itself.
		settings.findViewById(R.id.layout_setting_clearcache).performClick();
		assertEquals("0M", Start.text(settings, R.id.tv_cache_count));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已清除缓存"));

		AboutUsActivity about = (AboutUsActivity) Start.open(settings, R.id.layout_setting_aboutus);
		// Only the prefix of the version label is checked.
		assertTrue(Start.text(about, R.id.tv_app_version).startsWith("V1.0"));
		Activity terms = Start.open(about, R.id.tv_use_protocol);
		// The terms link opens a screen whose WebView loads a page bundled in the app's assets;
		// Start.find locates that WebView inside the decor view.
		assertEquals("file:///android_asset/html/use_pro.html",
				shadowOf(Start.find(terms.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());
		// The intro row is opened from the settings screen, not from the about screen.
		assertTrue(Start.open(settings, R.id.layout_setting_intro) instanceof MerchantsActivity);
	}

	/** Settings, check for updates: the offer of the new version, once it shows. */
	static PopupWindow updateOffer(WoActivity me) throws Exception {
		// Opens settings, taps "check update", then polls up to 50 pace steps for the latest popup
		// the application showed; it returns null if none appeared in that time.
		SettingActivity settings = (SettingActivity) Start.open(me, R.id.tv_go_setting);
		settings.findViewById(R.id.layout_setting_checkUpdate).performClick();
		PopupWindow dialog = null;
		for (int i = 0; i < 50 && dialog == null; i++) {
			Start.pace(1);
			// The lookup goes to the application's shadow, which records popups from any window of
			// the app.
			dialog = shadowOf(settings.getApplication()).getLatestPopupWindow();
		}
		return dialog;
	}

	@Test
	public void updateCheckOffersTheNewVersionAndDownloadsItInTheBackground() throws Exception {
		WoActivity me = openMe();
		// Changes version entry "1" on the server to code 2, name 1.1, so the check finds a newer
		// version to offer.
		Start.server.data.getJSONObject("versions").getJSONObject("1").put("versionCode", "2").put("versionName", "1.1");
		PopupWindow dialog = updateOffer(me);
		// The log entry shows that the check really reached the server.
		assertTrue(Start.server.log.contains("update "));
		assertTrue(((TextView) dialog.getContentView().findViewById(R.id.tv_update_title)).getText().toString().endsWith("V1.1新版发布"));
		dialog.getContentView().findViewById(R.id.btn_update_now).performClick();
		// the loading popup lets the download go on in the background, watched by the version service
		PopupWindow loading = shadowOf(me.getApplication()).getLatestPopupWindow();
		loading.getContentView().findViewById(R.id.btn_load_background).performClick();
		// Choosing to load in the background starts VersionService; Robolectric only records the
		// started intent.
		Intent service = shadowOf(me.getApplication()).getNextStartedService();
		assertEquals(VersionService.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run a recorded service, so Start.startService runs it by hand.
		Start.startService(service);
		// UpdateChecker.updateStarted is static state shared with the service; the loop waits up
		// to 50 steps for it to turn false.
		for (int i = 0; i < 50 && UpdateChecker.updateStarted; i++) {
			Start.pace(1);
		}
		assertTrue(Start.server.log.contains("/download/VehicelManager.apk"));
		// The static progress reaches 100 once the whole file has been read.
		assertEquals(100, UpdateChecker.downloadProgress);
		// the served file is no package signed like the app: not offered for install, and removed
		assertEquals(null, shadowOf(me.getApplication()).getNextStartedActivity());
		// The downloaded file, stored by version name under the app's storage directory, is gone
		// afterwards.
		assertFalse(new File(AppConstants.APP_STORAGE_DIR, "VehicelManager_1.1.apk").exists());
	}

	@Test
	public void aFailedUpdateDownloadSaysSoAndTheUpdateCanBeCheckedAgain() throws Exception {
		WoActivity me = openMe();
		Start.server.data.getJSONObject("versions").getJSONObject("1").put("versionCode", "2").put("versionName", "1.1");
		PopupWindow dialog = updateOffer(me);
		// The cast relies on the popup's content view having the settings screen as its context;
		// it is kept to retry later.
		SettingActivity settings = (SettingActivity) dialog.getContentView().getContext();
		Start.stopServer(); // the connection is lost before the download
		dialog.getContentView().findViewById(R.id.btn_update_now).performClick();
		// Polls up to 50 steps for the failure toast, because the download runs off the main
		// thread.
		for (int i = 0; i < 50 && !"下载失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Start.pace(1);
		}
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());

		// With the server back, the same settings screen must be able to check again, which the
		// logged "update " request proves.
		Start.startServer();
		settings.findViewById(R.id.layout_setting_checkUpdate).performClick();
		for (int i = 0; i < 30 && !Start.server.log.contains("update "); i++) {
			Start.pace(1);
		}
		assertTrue(Start.server.log.contains("update "));
	}

	@Test
	public void addsAVehiclePickedByBrandSeriesYearAndModelAndListsItAndItsBatteries() throws Exception {
		// The frame is kept because the end of the test switches back to tab 0.
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		WoActivity me = LoginSteps.meTab(frame);
		// With no vehicle saved, this row opens the add screen; once one is saved the same row
		// opens the vehicle list, as the open near the end shows.
		VAddActivity add = (VAddActivity) Start.open(me, R.id.layout_my_vehicel_item);
		Activity brands = Start.open(add, R.id.layout_vadd_model);
		ListView brandList = (ListView) brands.findViewById(R.id.listview);
		tapRow(brandList, 2); // header, "A", Audi
		assertEquals("Audi", Start.text(brandList.getAdapter().getView(2, null, brandList), R.id.tv_vehicel_shape_name)); // the row as drawn
		tapRow((ListView) brands.findViewById(R.id.list_vseries), 1); // A6L
		// Start.next returns the screen the brands screen started after the series tap.
		Activity years = Start.next(brands);
		tapRow((ListView) years.findViewById(R.id.list_vyear), 0); // 2014款
		Activity models = Start.next(years);
		tapRow((ListView) models.findViewById(R.id.list_vmodel), 0);
		// Choosing a model starts the add screen with the pick; the intent is read from the
		// application's started queue.
		Intent picked = shadowOf(models.getApplication()).getNextStartedActivity();
		// the picker asks for the add screen on top (single top): it gets the pick as a new intent
		ReflectionHelpers.callInstanceMethod(add, "onNewIntent", ClassParameter.from(Intent.class, picked));
		// The label joins brand, series, year and model name, each separated by a space.
		assertEquals("Audi A6L 2014款 2.5L 自动 舒适型", Start.text(add, R.id.tv_vadd_model));

		add.findViewById(R.id.tv_vadd_car_belong).performClick();
		// The field's click shows the province grid as a popup.
		PopupWindow provinces = shadowOf(add.getApplication()).getLatestPopupWindow();
		tapRow((GridView) provinces.getContentView().findViewById(R.id.grid_car_belong), 2); // 沪
		((EditText) add.findViewById(R.id.et_vadd_plate_num)).setText("a12345");
		add.findViewById(R.id.tv_vadd_pre_maintain_time).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		// The Button that Start.find locates in the date dialog accepts its preset date.
		Start.find(date.getWindow().getDecorView(), Button.class).performClick();
		add.findViewById(R.id.btn_vadd_save).performClick();
		// Polls up to 30 steps until the server log shows the save request, then checks the toast
		// and that the screen closes.
		for (int i = 0; i < 30 && !Start.server.log.contains("carModel 8"); i++) {
			Start.pace(1);
		}
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());

		ReflectionHelpers.callInstanceMethod(me, "onResume"); // back on tab 3
		// Now that a vehicle exists, the same row opens the vehicle list instead of the add
		// screen.
		Activity list = Start.open(me, R.id.layout_my_vehicel_item);
		assertTrue(list instanceof VehicelManagerActivity);
		ListView vehicles = (ListView) list.findViewById(R.id.list_myvehicel);
		assertEquals(1, vehicles.getAdapter().getCount());
		VehicleModel saved = (VehicleModel) vehicles.getAdapter().getItem(0);
		assertEquals("沪A12345", saved.getVPlateNum());
		// The saved model id is the one picked in the models list.
		assertEquals("10211", saved.getModelId());

		// the home's battery cell lists the batteries that fit it: not the one made for another model only
		LoginSteps.tab(frame, 0);
		// The frame hosts its tabs through a LocalActivityManager, so the home tab is its current
		// activity.
		Activity home = frame.getLocalActivityManager().getCurrentActivity();
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.grid_servicer);
		// Cell 2 of the home's service grid is the battery cell; the real child view is passed so
		// the listener gets a view.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Activity batteries = Start.next(home);
		// The battery screen receives the saved vehicle's model id as the "ModelId" extra.
		assertEquals("10211", batteries.getIntent().getExtras().getString("ModelId"));
		final ListView rows = ProductTest.list(batteries, R.id.list_good);
		// Waits until the product list has at least one item before reading the names.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ProductTest.items(rows).size() > 0;
			}
		});
		List<String> names = ProductTest.names(rows);
		// The list's text is the failure message, so a wrong count shows which batteries came
		// back.
		assertEquals(names.toString(), 2, names.size());
		assertFalse(names.contains("骆驼蓄电池 55Ah"));
	}

	@Test
	public void feedbackIsCheckedSentAndClearedAndHotlinesDial() throws Exception {
		WoActivity me = openMe();
		Activity feedback = Start.open(me, R.id.layout_my_cservicer_item);
		EditText suggestion = (EditText) feedback.findViewById(R.id.edit_suggestion);
		EditText contact = (EditText) feedback.findViewById(R.id.edit_connection);
		// An empty submit is refused before anything is sent.
		feedback.findViewById(R.id.btn_service_commit).performClick();
		assertEquals("提交的信息不能为空", ShadowToast.getTextOfLatestToast());
		// the user types into the field: it has the focus (Robolectric's activity reports it only when told)
		suggestion.requestFocus();
		shadowOf(feedback).setCurrentFocus(suggestion);
		suggestion.setText("预约页面希望能显示门店地址");
		contact.setText("12345");
		feedback.findViewById(R.id.btn_service_commit).performClick();
		assertEquals("联系方式格式不正确。", ShadowToast.getTextOfLatestToast());
		assertFalse(Start.server.log.contains("feedback "));

		contact.setText("010-62345678"); // a landline, as the app accepts
		feedback.findViewById(R.id.btn_service_commit).performClick();
		// A successful submit empties the fields, so the loop waits up to 30 steps for the
		// suggestion to become empty.
		for (int i = 0; i < 30 && suggestion.length() > 0; i++) {
			Start.pace(1);
		}
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", contact.getText().toString());
		// AccountEndpoints.feedback records what the server received; the last entry belongs to
		// this submit.
		JSONObject sent = AccountEndpoints.feedback.get(AccountEndpoints.feedback.size() - 1);
		assertEquals("预约页面希望能显示门店地址", sent.getString("content"));
		assertEquals("010-62345678", sent.getString("phone"));

		feedback.findViewById(R.id.tv_service_tel_400).performClick();
		// The hotline opens the dialler with the number the view shows, not a call.
		Intent dial = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + Start.text(feedback, R.id.tv_service_tel_400), dial.getDataString());
	}

	@Test
	public void feedbackOfASignedInUserCarriesTheAccount() throws Exception {
		WoActivity me = signedInMe();
		Activity feedback = Start.open(me, R.id.layout_my_cservicer_item);
		EditText suggestion = (EditText) feedback.findViewById(R.id.edit_suggestion);
		// Same focus handling as in the previous test; no contact is typed here.
		suggestion.requestFocus();
		shadowOf(feedback).setCurrentFocus(suggestion);
		suggestion.setText("希望增加夜间服务");
		feedback.findViewById(R.id.btn_service_commit).performClick();
		for (int i = 0; i < 30 && suggestion.length() > 0; i++) {
			Start.pace(1);
		}
		JSONObject sent = AccountEndpoints.feedback.get(AccountEndpoints.feedback.size() - 1);
		assertEquals("希望增加夜间服务", sent.getString("content"));
		// For a signed-in user, the account ("pin") sent is the name the Me tab shows.
		assertEquals(Start.text(me, R.id.tv_username), sent.getString("pin"));
	}

	@Test
	public void updateCheckSaysUpToDateWhenTheServerHasNothingNewer() throws Exception {
		WoActivity me = openMe();
		SettingActivity settings = (SettingActivity) Start.open(me, R.id.tv_go_setting);
		settings.findViewById(R.id.layout_setting_checkUpdate).performClick();
		// With the server's default version data nothing is newer, so the check ends in the
		// up-to-date toast.
		for (int i = 0; i < 30 && !"已经是最新版本".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Start.pace(1);
		}
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		// No offer popup appears at all.
		assertEquals(null, shadowOf(settings.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void vehicleRulesAtMostThreeNoDuplicateAndTheDefaultPassesOnWhenDeleted() throws Exception {
		WoActivity me = openMe();
		// Saves three vehicles straight into local storage, skipping the add screen; only the
		// first, model 10111, is the default.
		LocalDataDao cars = new LocalDataDao(me);
		for (int i = 0; i < 3; i++) {
			VehicleModel car = new VehicleModel();
			car.setModelId(String.valueOf(10111 + i));
			car.setModelName("model " + i);
			car.setDefaultDis(i == 0 ? 1 : 0);
			cars.saveVehicle(car);
		}
		// onResume makes the Me tab re-read the saved vehicles, so the row opens the list.
		ReflectionHelpers.callInstanceMethod(me, "onResume");
		Activity list = Start.open(me, R.id.layout_my_vehicel_item);
		// At three vehicles the add button shows a toast and starts nothing.
		list.findViewById(R.id.btn_vehicel_add).performClick();
		assertEquals("最多只可添加三辆爱车，请删除原有车辆重新添加", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(list).getNextStartedActivity());

		ListView rows = (ListView) list.findViewById(R.id.list_myvehicel);
		// The long-click listener is called directly on row 0, the default vehicle, with a null
		// view.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0); // the default one
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您确定不是手抖要删除爱车?", ((TextView) ask.findViewById(R.id.tv_dialog_tip_text)).getText().toString());
		ask.findViewById(R.id.btn_dialog_del_yes).performClick();
		// After the delete two vehicles remain, and the first of them has become the default.
		List<VehicleModel> left = cars.getAllVehicles();
		assertEquals(2, left.size());
		assertEquals(1, left.get(0).getDefaultDis());

		// a model already saved is refused by the model list
		VAddActivity add = (VAddActivity) Start.open(list, R.id.btn_vehicel_add);
		Activity brands = Start.open(add, R.id.layout_vadd_model);
		tapRow((ListView) brands.findViewById(R.id.listview), 2); // Audi
		tapRow((ListView) brands.findViewById(R.id.list_vseries), 0); // A4L
		Activity years = Start.next(brands);
		tapRow((ListView) years.findViewById(R.id.list_vyear), 0); // 2013款
		Activity models = Start.next(years);
		tapRow((ListView) models.findViewById(R.id.list_vmodel), 1); // 10112, saved
		assertEquals("该车辆已存在车型库中，请选择别的车型", ShadowToast.getTextOfLatestToast());
		// A refused model keeps the models screen open.
		assertFalse(models.isFinishing());

		// the default passes on again when the next default is deleted too
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_del_yes).performClick();
		left = cars.getAllVehicles();
		assertEquals(1, left.size());
		assertEquals(1, left.get(0).getDefaultDis() % 2); // odd: the default
		assertEquals(null, cars.searchVehicles("北京")); // no saved car names a user
	}

	@Test
	public void aTapOnTheBrandPickersHeaderOpensNothing() throws Exception {
		// Reaches the brand picker through the add screen, as a user with no vehicles would.
		VAddActivity add = (VAddActivity) Start.open(openMe(), R.id.layout_my_vehicel_item);
		Activity brands = Start.open(add, R.id.layout_vadd_model);
		tapRow((ListView) brands.findViewById(R.id.listview), 0); // the hot-brand header, beside its tiles
		// A tap on position 0 (the header) must not show the series panel nor close the picker.
		assertEquals(View.GONE, brands.findViewById(R.id.ll_models).getVisibility());
		assertFalse(brands.isFinishing());
	}

	/** The screen a click on the view asks for (not started here). */
	static String asked(Activity from, int viewId) throws Exception {
		// Clicks, paces once, and returns the short class name of the started component, such as
		// ".act.LoginActivity", or null if nothing was started.
		from.findViewById(viewId).performClick();
		Start.pace(1);
		Intent next = shadowOf(from).getNextStartedActivity();
		// Some screens are started through the application context rather than the activity, so
		// both queues are checked.
		if (next == null) {
			next = shadowOf(from.getApplication()).getNextStartedActivity();
		}
		// getShortClassName drops the app's package prefix, which is why the expected names start
		// with a dot.
		return next == null ? null : next.getComponent().getShortClassName();
	}

	@Test
	public void meMenuAsksSignedOutUsersToSignInAndOpensEachLinkWhenSignedIn() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		WoActivity me = LoginSteps.meTab(frame);
		// The five menu rows that require signing in; their order matches the screens array below,
		// index by index.
		int[] needLogin = { R.id.layout_my_trade_item, R.id.layout_my_red_packet_center, R.id.layout_my_appointment_center,
				R.id.layout_my_elecnote_item, R.id.layout_address_manager };
		for (int id : needLogin) {
			assertEquals(".act.LoginActivity", asked(me, id));
		}
		// These three rows open their screens without signing in.
		assertEquals(".act.StoreCollectionActivity", asked(me, R.id.layout_my_collection_item));
		assertEquals(".act.MerchantsActivity", asked(me, R.id.business_coor));
		assertEquals(".act.CustomServiceActivity", asked(me, R.id.layout_my_cservicer_item));

		// registerAndLogIn returns the phone of the new account, which the Me tab shows as its
		// user name.
		String phone = LoginSteps.registerAndLogIn(frame);
		// The Me tab is fetched again after signing in, so its signed-in state is what gets
		// checked.
		me = LoginSteps.meTab(frame);
		assertEquals(phone, Start.text(me, R.id.tv_username));
		String[] screens = { ".act.OrderCenterActivityNew", ".act.MyWalletActivity", ".act.AppointmentCenterActivity",
				".act.ServiceNumtActivity", ".carttemp.AddressMangerListActivity" };
		for (int i = 0; i < needLogin.length; i++) {
			assertEquals(screens[i], asked(me, needLogin[i]));
		}

		// After logging out, the account button is back and a gated row leads to login again.
		LoginSteps.logOut(frame);
		me = LoginSteps.meTab(frame);
		assertEquals(View.VISIBLE, me.findViewById(R.id.btn_account).getVisibility());
		assertEquals(".act.LoginActivity", asked(me, R.id.layout_my_trade_item));
	}

	/** The app started, a new account registered (which signs in) and the Me tab shown, signed in. */
	static WoActivity signedInMe() throws Exception {
		// Registers a new account, which also signs it in, then waits up to 30 steps for the Me
		// tab to hide its account button.
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		LoginSteps.registerAndLogIn(frame);
		WoActivity me = LoginSteps.meTab(frame);
		for (int i = 0; i < 30 && me.findViewById(R.id.btn_account).getVisibility() == View.VISIBLE; i++) {
			Start.pace(1);
		}
		// A visible account button after the wait means the Me tab never showed the signed-in
		// state.
		assertEquals("not signed in", View.GONE, me.findViewById(R.id.btn_account).getVisibility());
		return me;
	}

	@Test
	public void anotherAddressBecomesTheDefaultOnScreen() throws Exception {
		WoActivity me = signedInMe();
		// Adds two addresses through the gateway as this device's user (DeviceUtil.getUuid),
		// before the screen is opened.
		for (String name : new String[] { "王先生", "李女士" }) { // the first one the user has is the default
			OrderTest.gateway("address", "{\"queryType\":\"20\",\"name\":\"" + name + "\",\"mobile\":\"13912345678\",\"where\":\"北京朝阳区\"}",
					DeviceUtil.getUuid(me));
		}
		final Activity addresses = Start.open(me, R.id.layout_address_manager);
		final ListView list = (ListView) addresses.findViewById(R.id.list_address);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until both addresses are listed.
				return list.getAdapter().getCount() == 2;
			}
		});
		// getView draws a row with no recycled view, giving its current text.
		assertEquals("收货人: 王先生", Start.text(list.getAdapter().getView(0, null, list), R.id.name));
		// Ticking the second row's check box makes that address the default.
		list.getAdapter().getView(1, null, list).findViewById(R.id.cb).performClick();
		// The new default moves to the top, so the wait ends once row 0 names the second person.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "收货人: 李女士".equals(Start.text(list.getAdapter().getView(0, null, list), R.id.name));
			}
		});
		assertEquals("默认地址", Start.text(list.getAdapter().getView(0, null, list), R.id.setdefault));
		assertEquals("设为默认", Start.text(list.getAdapter().getView(1, null, list), R.id.setdefault));
		// The load-failure panel stays hidden throughout.
		assertEquals(View.GONE, addresses.findViewById(R.id.layout_address_loading_failure).getVisibility());
	}

	@Test
	public void walletListsCouponsAndBeansAndOpensThem() throws Exception {
		WoActivity me = signedInMe();
		Activity wallet = Start.open(me, R.id.layout_my_red_packet_center);
		ListView items = (ListView) wallet.findViewById(R.id.list_mywallet);
		tapRow(items, 1); // the beans
		assertFalse(wallet.findViewById(R.id.layout_mywallet_nodata).isShown()); // no "no data" over the list
		assertFalse(wallet.findViewById(R.id.layout_mywallet_loading_failure).isShown());
		Activity beans = Start.next(wallet);
		// The beans screen shows the server's balance.
		assertEquals("300京豆", Start.text(beans, R.id.tv_bean_amount));

		tapRow(items, 0); // the coupons: two of the four can still be used
		// Opening the coupons asks the server first; "userCenter 10" is that request as it appears
		// in the log.
		assertTrue(Start.server.log.contains("userCenter 10"));
		Activity coupons = Start.next(wallet);
		Start.pace(3);
		// PullToRefreshListView wraps the real ListView, which getRefreshableView returns.
		ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.list_coupon)).getRefreshableView();
		for (int i = 0; i < 30 && list.getAdapter().getCount() < 4; i++) {
			Start.pace(1);
		}
		assertTrue(Start.server.log.contains("coupon 11"));
		// Example: 4 coupons with one header and one footer give an adapter count of 6, and 6 − 1
		// − 1 = 4.
		assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void serviceCodesListThePaidServicesAndShowAUsableOneAsAQrCode() throws Exception {
		WoActivity me = signedInMe();
		Activity codes = Start.open(me, R.id.layout_my_elecnote_item);
		ListView list = ((PullToRefreshListView) codes.findViewById(R.id.list_service_num)).getRefreshableView();
		tapRow(list, 1); // the finished order's code: used, opens nothing
		assertEquals(null, shadowOf(codes).getNextStartedActivity());
		// Row 2 is a usable code, so tapping it opens the detail screen.
		tapRow(list, 2);
		Activity detail = Start.next(codes);
		assertTrue(detail instanceof ServiceNumDetail);
		// The code is shown as exactly 12 digits after its label.
		assertTrue(Start.text(detail, R.id.tv_service_num).matches("服务码:\\d{12}"));
		assertEquals("未消费", Start.text(detail, R.id.tv_service_num_isconsume));
		// The code's picture has been drawn into the image view.
		assertNotNull(((ImageView) detail.findViewById(R.id.iv_service_num_barcode)).getDrawable());
	}

	@Test
	public void serviceCodesPullUpAddsTheNextPageUntilTheLast() throws Exception {
		WoActivity me = signedInMe();
		// Reads the server's order list through server.OrderEndpoints.orders by reflection, so the
		// test can add wares before the screen loads.
		List<JSONObject> book = ReflectionHelpers.callStaticMethod(Class.forName("server.OrderEndpoints"), "orders",
				ClassParameter.from(GatewayServer.class, Start.server));
		JSONArray wares = book.get(1).getJSONArray("wares"); // the paid service order
		for (int i = 0; i < 9; i++) { // 12 codes: a page of 10 and one of 2
			// Each copy is the order's first ware with its own wareId, "90000" to "90008".
			wares.put(new JSONObject(wares.getJSONObject(0).toString()).put("wareId", "9000" + i));
		}
		Activity codes = Start.open(me, R.id.layout_my_elecnote_item);
		PullToRefreshListView pull = (PullToRefreshListView) codes.findViewById(R.id.list_service_num);
		final ListView list = pull.getRefreshableView();
		// tapRow waits until the first page reaches position 9; the tap itself only opens the same
		// kind of detail.
		tapRow(list, 9);
		// Starts a refresh; this list answers it by fetching the next page of codes.
		pull.setRefreshing();
		tapRow(list, 11);
		assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Counts how many code requests the server has logged so far.
		int sent = Collections.frequency(Start.server.log, "code ");
		pull.setRefreshing(); // the last page is shown
		Start.pace(2);
		// A refresh after the last page must send no further code request.
		assertEquals(sent, Collections.frequency(Start.server.log, "code "));
	}

	@Test
	public void appointmentCentreChangesCancelsAndBooksAVisit() throws Exception {
		WoActivity me = signedInMe();
		Activity centre = Start.open(me, R.id.layout_my_appointment_center);
		ListView list = ((PullToRefreshListView) centre.findViewById(R.id.list_appoint)).getRefreshableView();
		ListAdapter shown = list.getAdapter();
		// With headers or footers the list wraps its adapter in a HeaderViewListAdapter, so the
		// AppointmentAdapter is unwrapped to read only real rows.
		AppointmentAdapter rows = (AppointmentAdapter) (shown instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
		for (int i = 0; i < 30 && rows.getCount() == 0; i++) {
			Start.pace(1);
		}
		// The signed-in account has one booked visit.
		assertEquals(1, rows.getCount());
		View row = rows.getView(0, null, list);
		assertEquals("2015-12-05 14:00-15:00", ((TextView) row.findViewById(R.id.tv_appoint_time)).getText().toString());

		// "Change" opens the booking screen for a result.
		row.findViewById(R.id.tv_appoint_update).performClick();
		Activity booking = Start.next(centre);
		GridView slots = (GridView) booking.findViewById(R.id.grid_appoint_date);
		tapRow(slots, 0); // the shop's first hour on the first day offered
		for (int i = 0; i < 30 && !booking.isFinishing(); i++) {
			Start.pace(1);
		}
		assertEquals("修改预约成功", ShadowToast.getTextOfLatestToast());
		// Robolectric does not deliver results between screens, so the booking screen's result is
		// handed to the centre by hand.
		shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivityForResult().intent,
				shadowOf(booking).getResultCode(), shadowOf(booking).getResultIntent());
		// The changed visit starts at 08:00, the hour tapped as slot 0.
		for (int i = 0; i < 30 && !bookedTime(rows, list).endsWith(" 08:00"); i++) {
			Start.pace(1);
		}
		row = rows.getView(0, null, list);
		assertTrue(Start.text(row, R.id.tv_appoint_time).endsWith(" 08:00"));

		row.findViewById(R.id.tv_appoint_cancel).performClick();
		// Cancelling drops the row's time view, which bookedTime reports as null.
		for (int i = 0; i < 30 && bookedTime(rows, list) != null; i++) {
			Start.pace(1);
		}
		assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());

		// the order has no visit now: book a new one
		rows.getView(0, null, list).findViewById(R.id.tv_appoint_add).performClick();
		booking = Start.next(centre);
		// Slot 1 is the next hour, so the new visit reads 09:00.
		tapRow((GridView) booking.findViewById(R.id.grid_appoint_date), 1);
		for (int i = 0; i < 30 && !booking.isFinishing(); i++) {
			Start.pace(1);
		}
		assertEquals("添加预约成功", ShadowToast.getTextOfLatestToast());
		shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivityForResult().intent,
				shadowOf(booking).getResultCode(), shadowOf(booking).getResultIntent());
		// String.valueOf turns a null time into "null", so the loop can call endsWith without
		// throwing.
		for (int i = 0; i < 30 && !String.valueOf(bookedTime(rows, list)).endsWith(" 09:00"); i++) {
			Start.pace(1);
		}
		assertTrue(bookedTime(rows, list).endsWith(" 09:00"));
		// The server log must hold the order request and all three appointment requests: change,
		// cancel and add.
		assertTrue(Start.server.log.containsAll(java.util.Arrays.asList("order 31", "appointment 20", "appointment 30", "appointment 10")));
	}

	/** The visit time the first row shows; "" while the list reloads, null when the order has no visit booked. */
	private static String bookedTime(AppointmentAdapter rows, ListView list) {
		// An empty adapter means the list is reloading, so "" keeps the polling loops going.
		if (rows.getCount() == 0) {
			return "";
		}
		View row = rows.getView(0, null, list);
		// Rows of an order with no visit lack the time view, so null tells "no visit" apart from
		// "still loading".
		return row.findViewById(R.id.tv_appoint_time) == null ? null : Start.text(row, R.id.tv_appoint_time);
	}
}
