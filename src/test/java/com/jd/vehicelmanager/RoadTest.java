/*
 * Drives the app's screens under Robolectric against the server that Start runs, to check the
 * violation query, the week's weather and nearby gas stations with their maps. Screens are reached
 * one from another: a click makes the current activity fire an intent, open reads that intent,
 * checks its target and starts it, so each helper returns the next screen ready for the next step.
 * The static helpers (open, openViolationQuery, pickCity, query, gasStations, listFilled, toast)
 * are shared with other test classes. Work that completes later is awaited through Callable
 * conditions passed to Start.waitFor, and the server's log and data are read, and sometimes
 * changed, to check or steer what the app requested.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.jd.vehicelmanager.act.GasAndParkingActivity;
import com.jd.vehicelmanager.act.MuCangQueryViolationActivity;
import com.jd.vehicelmanager.act.MuCangQueryViolationCityActivity;
import com.jd.vehicelmanager.act.MuCangQueryViolationProActivity;
import com.jd.vehicelmanager.act.MuCangQueryViolationResultActivity;
import com.jd.vehicelmanager.act.MyMapActivity;
import com.jd.vehicelmanager.act.SelectCityActivity;
import com.jd.vehicelmanager.act.ViolationLocationActivity;
import com.jd.vehicelmanager.act.VmMainActivity;
import com.jd.vehicelmanager.carttemp.WeatherActivity;
import com.jd.vehicelmanager.fragment.RightSlidingMenuFragment;
import com.jd.vehicelmanager.frame.MainFrameActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Traffic violations, the week's weather, gas stations with fuel prices, and their maps. */
@RunWith(RobolectricTestRunner.class)
public class RoadTest {

	/**
	 * Runs after every test, failing ones included, so the server the test used is stopped before
	 * the next test.
	 */
	@After
	public void stopServer() {
		Start.stopServer();
	}

	/**
	 * Reads the intent that from fired last and fails the test unless its component is the
	 * expected class; only then does it start it, which is why callers can cast the result to that
	 * class.
	 */
	static Activity open(Activity from, Class<?> expected) throws Exception {
		Intent next = Start.nextIntent(from);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Start.start(next);
	}

	/**
	 * The adapter check keeps the condition from throwing while the list has no adapter yet; rows
	 * is a count, so pickCity waits for group + 1 rows to be able to click position group, e.g. 4
	 * rows for group 3.
	 */
	static Callable<Boolean> listFilled(final ListView list, final int rows) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
			}
		};
	}

	/**
	 * The main frame hosts its screens as local activities, and after start the current one is
	 * taken to be the home screen.
	 */
	static VmMainActivity home() throws Exception {
		return (VmMainActivity) LoginSteps.frame(Start.run(5000)).getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Nothing the app reaches from its start opens the violation query: its only opener is the older drawer menu
	 * (fragment/RightSlidingMenuFragment), which no screen hosts. A signed-in user taps its entry in that menu.
	 */
	static MuCangQueryViolationActivity openViolationQuery() throws Exception {
		// Registering and logging in comes first, since the violation query is opened here as a
		// signed-in user.
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		LoginSteps.registerAndLogIn(frame);
		// A plain FragmentActivity hosts the menu fragment so its entry can be clicked without any
		// app screen hosting it.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RightSlidingMenuFragment()).commit();
		// Runs the commit at once, so the fragment's views are attached before findViewById looks
		// for the entry.
		host.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		host.findViewById(R.id.layout_address_manager).performClick();
		return (MuCangQueryViolationActivity) open(host, MuCangQueryViolationActivity.class);
	}

	/** Taps the city row, picks the first city of the letter group, and hands the choice back to the query screen. */
	static void pickCity(MuCangQueryViolationActivity query, int group, int city) throws Exception {
		// group and city are zero-based positions: group selects a letter group and city a row in
		// that group's city list.
		query.findViewById(R.id.layout_city_select).performClick();
		Intent pick = Start.nextIntent(query);
		assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
		org.robolectric.android.controller.ActivityController<SelectCityActivity> pickerLife =
				Robolectric.buildActivity(SelectCityActivity.class, pick).setup().windowFocusChanged(true);
		Activity picker = pickerLife.get();
		ListView groups = (ListView) picker.findViewById(R.id.listview);
		Start.waitFor(listFilled(groups, group + 1));
		// getChildAt needs the group's row to be laid out, so only groups near the top of the list
		// can be chosen this way.
		groups.performItemClick(groups.getChildAt(group), group, group);
		shadowOf(Looper.getMainLooper()).idle();
		ListView cities = (ListView) picker.findViewById(R.id.list_vseries);
		Start.waitFor(listFilled(cities, city + 1));
		cities.performItemClick(null, city, city);
		// A picker that has finished has set its result, which is then delivered to the query
		// screen by hand as the system would.
		assertTrue(picker.isFinishing());
		shadowOf(query).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		pickerLife.pause().stop().destroy(); // the system ends the finished picker
	}

	/**
	 * Only fills and taps; callers wait on the next intent or on a toast, since the answer comes
	 * back later.
	 */
	static void query(MuCangQueryViolationActivity query, String plate, String engine) {
		((EditText) query.findViewById(R.id.edit_car_num)).setText(plate);
		((EditText) query.findViewById(R.id.et_engine_num)).setText(engine);
		query.findViewById(R.id.btn_query_violate).performClick();
	}

	@Test
	public void violationQueryListsTheCarsRecordsInTheChosenCityAndShowsOneOnTheMap() throws Exception {
		MuCangQueryViolationActivity query = openViolationQuery();
		// Group 0, city 0 is 北京, whose query needs the engine number, so the engine field must be
		// shown.
		pickCity(query, 0, 0);
		assertEquals("北京", Start.text(query, R.id.tv_query_violate_city));
		assertEquals("京", Start.text(query, R.id.tv_car_belong));
		assertEquals(View.VISIBLE, query.findViewById(R.id.engine_layout).getVisibility());
		assertEquals("请输入发动机号后6位", ((EditText) query.findViewById(R.id.et_engine_num)).getHint().toString());
		query(query, "A12345", "741209");
		Activity result = open(query, MuCangQueryViolationResultActivity.class);
		assertEquals("违章次数  2", Start.text(result, R.id.v_count));
		assertEquals("罚款  300.0", Start.text(result, R.id.pay_count));
		assertEquals("扣分  3", Start.text(result, R.id.score_count));
		ListView records = (ListView) result.findViewById(R.id.list_query_reslut);
		assertFalse(result.findViewById(R.id.layout_query_reslut_nodata).isShown()); // no "No violations" over the records
		// Position 1 is the second record; its location is opened on a map with one marker.
		records.performItemClick(null, 1, 1);
		Activity place = open(result, ViolationLocationActivity.class);
		assertEquals("朝阳门南小街32号", Start.text(place, R.id.address));
		MapView map = (MapView) place.findViewById(R.id.bmapView);
		assertEquals(39.921370, map.getMap().getMarkers().get(0).getPosition().latitude, 1e-6);
	}

	@Test
	public void violationQueryRefusesMissingOrWrongNumbersAndUnsupportedCities() throws Exception {
		MuCangQueryViolationActivity query = openViolationQuery();
		pickCity(query, 0, 0);
		// The log size before the empty-engine attempt shows that this check is made in the app:
		// no request reaches the server.
		int sent = Start.server.log.size();
		query(query, "A12345", "");
		assertEquals("发动机号不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, Start.server.log.size());
		query(query, "A12345", "741208");
		Start.waitFor(toast("发动机号不正确"));
		query(query, "C99999", "741209");
		Start.waitFor(toast("未查到该车辆，请核对车牌号"));
		// The same numbers that pass in 北京 are refused here only because of the city.
		pickCity(query, 2, 0); // N: 南京, not covered
		query(query, "A12345", "741209");
		Start.waitFor(toast("暂不支持该城市的违章查询"));
		// None of the refused attempts may have started the result screen.
		assertEquals(null, shadowOf(query.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aCarWithoutRecordsGetsTheNoViolationPage() throws Exception {
		MuCangQueryViolationActivity query = openViolationQuery();
		pickCity(query, 3, 0); // S: 上海
		query(query, "B67890", "33920x");
		// The intent is read before starting, so the isNodata extra can be checked along with the
		// page it leads to.
		Intent result = Start.nextIntent(query);
		assertTrue(result.getBooleanExtra("isNodata", false));
		assertEquals(View.VISIBLE, Start.start(result).findViewById(R.id.layout_query_reslut_nodata).getVisibility());
	}

	@Test
	public void aCityPickedInItsProvinceGetsTheProvincesPlateAbbreviation() throws Exception {
		MuCangQueryViolationActivity query = openViolationQuery();
		// The province list is started directly, with an empty CityName extra, instead of through
		// the query screen.
		Activity provinces = Start.start(new Intent(query, MuCangQueryViolationProActivity.class).putExtra("CityName", ""));
		((ListView) provinces.findViewById(R.id.list_mucang_province)).performItemClick(null, 4, 4); // 河北
		Activity cities = open(provinces, MuCangQueryViolationCityActivity.class);
		((ListView) cities.findViewById(R.id.list_mucang_province)).performItemClick(null, 0, 0); // 石家庄
		// Lets the chosen city reach the query screen before its labels are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("石家庄", Start.text(query, R.id.tv_query_violate_city));
		assertEquals("冀", Start.text(query, R.id.tv_car_belong));
	}

	/**
	 * The latest toast's text is compared, so a toast shown later with other text makes the
	 * condition false again.
	 */
	static Callable<Boolean> toast(final String message) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return message.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	@Test
	public void weatherScreenShowsTheWeekFromTheHomeHeader() throws Exception {
		VmMainActivity home = home();
		home.findViewById(R.id.layout_main_weather).performClick();
		final Activity weather = open(home, WeatherActivity.class);
		final ViewPager pager = (ViewPager) weather.findViewById(R.id.pager);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});
		// Seven pages, one per day of the week; on the opening page the left label reads 今天 and
		// the centre starts with 明天 and a line break.
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals("北京市", Start.text(weather, R.id.title));
		assertEquals("今天", Start.text(weather, R.id.left));
		assertTrue(Start.text(weather, R.id.center), Start.text(weather, R.id.center).startsWith("明天\n"));
		// On page 0 there is no earlier day, so the left label is hidden and the right one names
		// the next day.
		pager.setCurrentItem(0);
		assertEquals(View.INVISIBLE, weather.findViewById(R.id.left).getVisibility());
		assertEquals("明天", Start.text(weather, R.id.right));
	}

	@Test
	public void weatherForACityWithoutForecastShowsTheFailurePageWhoseTapLoadsItAgain() throws Exception {
		VmMainActivity home = home();
		// Choosing a city the server has no forecast for makes the weather request fail, so the
		// failure page appears.
		RuntimeEnvironment.getApplication().getSharedPreferences("cityConfig", Context.MODE_PRIVATE).edit()
				.putBoolean("ChangeCity", true).putString("CityName", "拉萨市").commit();
		home.findViewById(R.id.layout_main_weather).performClick();
		final Activity weather = open(home, WeatherActivity.class);
		final View failure = weather.findViewById(R.id.layout_vadd_loading_failure);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return failure.getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(Start.server.log.contains("weather "));

		org.json.JSONObject cities = Start.server.data.getJSONObject("weatherCities");
		// Copying the 北京市 forecast into the server's data lets the retry started by the tap
		// succeed.
		cities.put("拉萨市", cities.get("北京市")); // the service has the city's forecast by now
		failure.performClick();
		final ViewPager pager = (ViewPager) weather.findViewById(R.id.pager);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals(View.GONE, failure.getVisibility());
	}

	/** At a position in central Beijing, from the start: the home's refuel cell, the gas stations once listed. */
	static GasAndParkingActivity gasStations() throws Exception {
		// The fix is set as the last known GPS location before the home screen opens, so the
		// station search uses this position.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.915119);
		fix.setLongitude(116.403963);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		VmMainActivity home = home();
		GridView grid = (GridView) home.findViewById(R.id.grid_servicer);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		final GasAndParkingActivity gas = (GasAndParkingActivity) open(home, GasAndParkingActivity.class);
		// Row 0 of the list is the price header, so stations start at adapter position 1, as the
		// other tests read them.
		Start.waitFor(listFilled((ListView) gas.findViewById(R.id.list), 4)); // the price header and the three stations within 5 km
		Start.waitFor(new Callable<Boolean>() { // the prices come by a request of their own
			public Boolean call() {
				return ((android.view.ViewGroup) gas.findViewById(R.id.gasonline)).getChildCount() > 0;
			}
		});
		return gas;
	}

	/** GPS off and its dialog cancelled: the stations around the app's own position are listed all the same. */
	@Test
	public void refuelCellWithGpsOffAndItsDialogCancelledStillListsStations() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With GPS disabled the gas screen shows a dialog; its negative button dismisses it
		// without turning GPS on.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		VmMainActivity home = home();
		GridView grid = (GridView) home.findViewById(R.id.grid_servicer);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		GasAndParkingActivity gas = (GasAndParkingActivity) open(home, GasAndParkingActivity.class);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Start.waitFor(listFilled((ListView) gas.findViewById(R.id.list), 4)); // the price header and the three stations
	}

	@Test
	public void refuelCellListsNearbyStationsWithPricesAndOpensTheirMap() throws Exception {
		GasAndParkingActivity gas = gasStations();
		ListView list = (ListView) gas.findViewById(R.id.list);
		assertEquals("加油站", Start.text(gas, R.id.tv_goodlist_title));
		assertTrue(Start.server.log.contains("oil ") && Start.server.log.contains("jiayou "));
		View firstRow = list.getAdapter().getView(1, null, list);
		assertEquals("中石化东单加油站", ((TextView) firstRow.findViewById(R.id.name)).getText().toString());
		assertEquals(gas.getString(R.string.address) + "东城区东单北大街1号", Start.text(firstRow, R.id.address));
		// Four children, one per price in the returned price list.
		assertEquals(4, ((android.view.ViewGroup) gas.findViewById(R.id.gasonline)).getChildCount()); // p0 p90 p93 p97
		gas.findViewById(R.id.checkinmap).performClick();
		MyMapActivity map = (MyMapActivity) open(gas, MyMapActivity.class);
		com.baidu.mapapi.map.BaiduMap stations = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		assertEquals(3, stations.getMarkers().size());
		// Marker 1 is the second station; tapping it fills the map's info view with its name.
		stations.performMarkerClick(stations.getMarkers().get(1));
		assertEquals("中石油前门加油站", Start.text(map, R.id.name));
	}
}
