package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.jd.vehicelmanager.act.GasAndParkingActivity;
import com.jd.vehicelmanager.act.MuCangQueryViolationActivity;
import com.jd.vehicelmanager.act.MuCangQueryViolationResultActivity;
import com.jd.vehicelmanager.act.MyMapActivity;
import com.jd.vehicelmanager.act.NaviActivity;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.carttemp.AuthCodeView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Captcha;

/** The driving route to a station found near the user, and the violation query in a city that asks for a captcha. */
@RunWith(RobolectricTestRunner.class)
public class RoadMoreTest {

	@After
	public void stopServer() {
		Start.stopServer();
	}

	@Test
	public void routeToANearbyStationRunsFromTheUsersPositionToTheStation() throws Exception {
		GasAndParkingActivity gas = RoadTest.gasStations();
		ListView list = (ListView) gas.findViewById(R.id.list);

		// on the stations' map the popup hands navigation to the map app, which is not installed: it offers the install
		gas.findViewById(R.id.checkinmap).performClick();
		MyMapActivity map = (MyMapActivity) RoadTest.open(gas, MyMapActivity.class);
		BaiduMap stations = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		stations.performMarkerClick(stations.getMarkers().get(0));
		stations.performInfoWindowClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		map.finish();

		// the list row's route button draws the route on the app's own map
		list.getAdapter().getView(1, null, list).findViewById(R.id.navi).performClick();
		NaviActivity route = (NaviActivity) RoadTest.open(gas, NaviActivity.class);
		final BaiduMap routeMap = ((MapView) route.findViewById(R.id.map)).getMap();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !routeMap.getMarkers().isEmpty();
			}
		});
		// the end marker sits on the station, and the camera centres on the line from the user's position to it
		VMApplication app = (VMApplication) route.getApplication();
		LatLng station = new LatLng(39.914960, 116.419330); // 中石化东单加油站, the nearest
		assertEquals(1, routeMap.getMarkers().size()); // the screen gives the start no icon
		assertEquals(station, routeMap.getMarkers().get(0).getPosition());
		LatLng centre = routeMap.getMapStatus().target;
		assertEquals((app.coordinate.getLatitude() + station.latitude) / 2, centre.latitude, 1e-9);
		assertEquals((app.coordinate.getLongitude() + station.longitude) / 2, centre.longitude, 1e-9);
		assertTrue(routeMap.getMapStatus().zoom > 12);
	}

	/** The query screen with the car 粤B5C218 filled in for 深圳, whose service asks for a captcha. */
	static MuCangQueryViolationActivity queryInShenzhen() throws Exception {
		MuCangQueryViolationActivity query = RoadTest.openViolationQuery();
		RoadTest.pickCity(query, 3, 1); // S: 上海, 深圳
		assertEquals("粤", Start.text(query, R.id.tv_car_belong));
		((EditText) query.findViewById(R.id.et_frame_num)).setText("206653");
		RoadTest.query(query, "B5C218", "530127");
		return query;
	}

	/** Waits for a captcha popup other than the one before; answers it. */
	static PopupWindow captchaPopup(final PopupWindow before) throws Exception {
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return latest != null && latest != before && latest.isShowing() && latest.getContentView() instanceof AuthCodeView;
			}
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Types the code into the captcha popup and confirms it. */
	static void type(PopupWindow captcha, String code) {
		((EditText) captcha.getContentView().findViewById(R.id.autho_code)).setText(code);
		captcha.getContentView().findViewById(R.id.check).performClick();
	}

	@Test
	public void aCityThatAsksForACaptchaShowsTheRecordsOnceTheCodeIsRight() throws Exception {
		MuCangQueryViolationActivity query = queryInShenzhen();
		type(captchaPopup(null), Captcha.lastShown());
		Activity result = RoadTest.open(query, MuCangQueryViolationResultActivity.class);
		assertEquals("违章次数  1", Start.text(result, R.id.v_count));
		assertEquals("罚款  100.0", Start.text(result, R.id.pay_count));
	}

	@Test
	public void aWrongCaptchaBringsANewOneInsteadOfTheRecords() throws Exception {
		MuCangQueryViolationActivity query = queryInShenzhen();
		PopupWindow first = captchaPopup(null);
		String code = Captcha.lastShown();
		type(first, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
		assertFalse(first.isShowing());
		captchaPopup(first);
		assertTrue(Start.server.log.contains("trafficViolation 3"));
		assertNotEquals(code, Captcha.lastShown());
		assertEquals(null, shadowOf(query.getApplication()).getNextStartedActivity());
	}
}
