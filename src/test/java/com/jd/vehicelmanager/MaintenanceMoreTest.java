/*
 * Walks further maintenance and service screens: the self-maintenance timeline built from a car
 * saved on the device, marking a mileage's maintenance as done and undoing it, the parts and
 * services a mileage needs, a service list's dealer filter, and service links on a promotion page.
 * Static helpers open the home tab, save the car the timeline reads, tap a cell of the home's
 * service grid and wait for lists to fill. Each test combines these and then checks views, toasts
 * and the server's request log. Some expected values are derived from the server's own data, such
 * as its maintenance schedule, rather than written out.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.act.AutoBeautyProActivity;
import com.jd.vehicelmanager.act.MaintailProgramActivity;
import com.jd.vehicelmanager.act.RecommendPartsActivity;
import com.jd.vehicelmanager.act.ServiceIntroActivity;
import com.jd.vehicelmanager.act.SubServiceListNewActivity;
import com.jd.vehicelmanager.act.VmMainActivity;
import com.jd.vehicelmanager.bean.MenuItem;
import com.jd.vehicelmanager.bean.SearchParams;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.carttemp.MaintainDeteActivity;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.frame.MainFrameActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * More maintenance and service screens: the self-maintenance timeline of the user's car and what a mileage's
 * maintenance takes, the dealer filter of a service list, and a promotion page's link to a service.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceMoreTest {

	/**
	 * Stops the server after every test, passing or failing.
	 */
	@After
	public void stopServer() {
		Start.stopServer();
	}

	/**
	 * Start.run lists the activities reached from the start. The last is the main frame, and the
	 * activity its local manager holds is the home tab.
	 */
	static VmMainActivity home() throws Exception {
		List<Activity> reached = Start.run(5000);
		MainFrameActivity frame = (MainFrameActivity) reached.get(reached.size() - 1);
		return (VmMainActivity) frame.getLocalActivityManager().getCurrentActivity();
	}

	/** The user's car as the add-car page leaves it: model, last maintenance mileage, default. */
	static void saveCar(long mileage) {
		VehicleModel car = new VehicleModel();
		car.setModelId("10211");
		car.setBrandName("奥迪");
		car.setSeriesName("A6L");
		car.setModelName("2.5L 自动 舒适型");
		car.setPreMaintainMileage(mileage);
		car.setDefaultDis(1);
		new LocalDataDao(Start.installed()).saveVehicle(car);
	}

	static Activity tapCell(VmMainActivity home, int cell) throws Exception {
		GridView grid = (GridView) home.findViewById(R.id.grid_servicer);
		// performItemClick needs a view for the cell, so a new one is built from the adapter, and
		// the position also serves as the id. Start.next returns the screen the click started.
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
		return Start.next(home);
	}

	static ListAdapter timeline(final Activity dete) throws Exception {
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) dete.findViewById(R.id.list_view);
				// Waits for at least two rows past the headers, so the timeline's mileage rows
				// have arrived and not only its first row.
				return list.getAdapter() != null && list.getAdapter().getCount() > 1 + list.getHeaderViewsCount();
			}
		});
		return ((ListView) dete.findViewById(R.id.list_view)).getAdapter();
	}

	@Test
	public void selfMaintenanceCellShowsTheCarsTimelineMarksAMaintenanceDoneAndOpensWhatItTakes() throws Exception {
		saveCar(12000);
		Activity dete = tapCell(home(), 3);
		assertTrue(dete instanceof MaintainDeteActivity);
		ListView list = (ListView) dete.findViewById(R.id.list_view);
		ListAdapter rows = timeline(dete);
		int first = list.getHeaderViewsCount() + 1; // the new car's row, then one row per 5000 km
		// The rows are the car row followed by 12 rows, 5000 to 60000 km, one for every 5000 km:
		// first is 5000, first + 2 is 15000 and first + 3 is 20000.
		assertEquals(first + 12, rows.getCount());
		assertEquals(" 15000km", Start.text(dete, R.id.nextmaintain));
		assertFalse(dete.findViewById(R.id.layout_subservice_nodata).isShown()); // no "no data" over the timeline
		View row = rows.getView(first + 2, null, list);
		assertEquals("15000km", Start.text(row, R.id.miles));
		// The row's item is a SearchParams: isCached marks the maintenance due next, and isRefresh
		// is the done flag that the waits below read.
		final SearchParams at15000 = (SearchParams) rows.getItem(first + 2);
		assertTrue(at15000.isCached()); // the next one due
		assertFalse(at15000.isRefresh());

		// marked as done on the server, then on the row
		row.findViewById(R.id.isMainTain).performClick();
		// The flag only turns after the server's reply, so the test waits on the flag rather than
		// checking it at once.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return at15000.isRefresh();
			}
		});
		assertTrue(Start.server.log.contains("carMaintain 27"));

		// what 20000 km takes: its parts and its services together in the maintenance plan
		rows.getView(first + 3, null, list).findViewById(R.id.tobuy).performClick();
		// first + 3 is the 20000 km row; its buy button opens the maintenance plan, which asks the
		// server for that mileage.
		Activity plan = Start.next(dete);
		assertTrue(plan instanceof MaintailProgramActivity);
		assertTrue(Start.server.log.contains("carMaintain 25"));
		assertFalse(plan.findViewById(R.id.layout_maintain_loading_failure).isShown()); // no failure over the plan
		assertFalse(plan.findViewById(R.id.layout_maintain_nodata).isShown());
		// the parts due then: the car's cheapest oil and oil filter
		Activity parts = Start.open(plan, R.id.tv_buy_parts);
		ListView partRows = (ListView) parts.findViewById(R.id.list_recommend_parts);
		// Two rows for 20000 km: the oil and then the oil filter, whose row also names its
		// maintenance item and a price with two decimals.
		assertEquals(2, partRows.getAdapter().getCount());
		assertEquals("美孚1号 全合成机油 5W-30 4L", Start.text(partRows.getAdapter().getView(0, null, partRows), R.id.tv_parts_name));
		View oilFilter = partRows.getAdapter().getView(1, null, partRows);
		assertEquals("博世机油滤清器", Start.text(oilFilter, R.id.tv_parts_name));
		assertEquals("机油滤", Start.text(oilFilter, R.id.tv_maintain_name));
		assertEquals("¥39.00", Start.text(oilFilter, R.id.tv_patrs_jd_price));
	}

	/** The service rows of the sub-service list once the given number has come. */
	static ListView serviceRows(final Activity list, final int count) throws Exception {
		// Waits for exactly count data rows, headers and footers excluded, so it also waits while
		// a reload shrinks the list from 3 rows to 1. The pull-to-refresh view may not exist yet,
		// hence the null checks.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.list_subservice);
				ListView rows = ptr == null ? null : ptr.getRefreshableView();
				return rows != null && rows.getAdapter() != null
						&& rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == count;
			}
		});
		return ((PullToRefreshListView) list.findViewById(R.id.list_subservice)).getRefreshableView();
	}

	@Test
	public void aDealerChosenInTheFilterListsOnlyThatDealersServicesFromTheServer() throws Exception {
		// With no car saved, the same cell 3 opens the category screen instead of the timeline.
		Activity beauty = tapCell(home(), 3);
		assertTrue(beauty instanceof AutoBeautyProActivity);
		final GridView categories = (GridView) beauty.findViewById(R.id.grid_auto_beauty_servicer);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return categories.getAdapter() != null;
			}
		});
		categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
		Activity list = Start.next(beauty);
		assertTrue(list instanceof SubServiceListNewActivity);
		serviceRows(list, 3); // 小保养 in 北京: two dealers

		list.findViewById(R.id.tv_brand_fliter).performClick();
		Start.pace(1);
		// The filter opens in a popup, and the test reaches its grid through the latest popup
		// Robolectric recorded.
		PopupWindow popup = shadowOf(list.getApplication()).getLatestPopupWindow();
		GridView dealers = (GridView) popup.getContentView().findViewById(R.id.grid_good_brand);
		assertEquals(3, dealers.getAdapter().getCount()); // all, 快修连锁, 爱车工坊
		// Position 2 is the second dealer, after the "all" cell at 0.
		dealers.performItemClick(dealers.getAdapter().getView(2, null, dealers), 2, 2);
		popup.getContentView().findViewById(R.id.btn_search_good_filter_confirm).performClick();
		// Confirming starts the list screen again with the filter in its intent, rather than
		// reloading the list in place.
		Intent filtered = shadowOf(list.getApplication()).getNextStartedActivity();
		assertEquals(SubServiceListNewActivity.class.getName(), filtered.getComponent().getClassName());
		// single top: the list on top gets the condition
		ReflectionHelpers.callInstanceMethod(list, "onNewIntent", ClassParameter.from(Intent.class, filtered));
		// After the filter, only one service of the chosen dealer remains.
		ListView rows = serviceRows(list, 1);
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertEquals("小保养套餐（0W-20）", Start.text(row, R.id.tv_service_name));
	}

	/** From the start, the page of the home's first promotion. */
	static Activity promotionPage() throws Exception {
		VmMainActivity home = home();
		final LinearLayout promotions = (LinearLayout) home.findViewById(R.id.layout_main_promotion);
		// The promotions row gets its children only after the home's data arrives, so the test
		// waits for one before tapping it.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return promotions.getChildCount() > 0;
			}
		});
		promotions.getChildAt(0).performClick();
		return Start.next(home);
	}

	@Test
	public void aServiceLinkOnAHomePromotionOpensTheServiceIntroWithTheServersInfo() throws Exception {
		Activity web = promotionPage();
		WebView page = (WebView) web.findViewById(R.id.webview_web);
		// the user taps a service on the promotion's page
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://item.example/item/900401.html"));
		// A true return means the app took over the item link; item 900401 then opens the service
		// intro, filled from the server's reply.
		final Activity intro = Start.next(web);
		assertTrue(intro instanceof ServiceIntroActivity);
		assertTrue(Start.server.log.contains("newServiceDetail 50"));
		assertEquals("内饰清洗", Start.text(intro, R.id.tv_service_intro_name));
		assertEquals("¥168.00", Start.text(intro, R.id.tv_service_intro_jd_price));
	}

	@Test
	public void aMaintenanceMarkedDoneIsUndoneOnTheServer() throws Exception {
		saveCar(12000);
		Activity dete = tapCell(home(), 3);
		ListView list = (ListView) dete.findViewById(R.id.list_view);
		ListAdapter rows = timeline(dete);
		// headers + 3 is the same as first + 2 in the timeline test: the 15000 km row.
		int at15000 = list.getHeaderViewsCount() + 3;
		final SearchParams item = (SearchParams) rows.getItem(at15000);
		View row = rows.getView(at15000, null, list);
		row.findViewById(R.id.isMainTain).performClick();
		// Each click waits for the flag to change before the next, so the undo is not sent before
		// the first reply has marked the row.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return item.isRefresh();
			}
		});
		row.findViewById(R.id.isMainTain).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !item.isRefresh();
			}
		});
		// The undo is a separate request of its own in the server's log.
		assertTrue(Start.server.log.contains("carMaintain 28"));
	}

	@Test
	public void aSignedInUserPutsAPartDueAtAMileageIntoTheCart() throws Exception {
		saveCar(12000);
		// no maintenance service is sold in 广州: the parts due open on their own
		RuntimeEnvironment.getApplication().getSharedPreferences("cityConfig", 0).edit()
				.putString("CityName", "广州市").putInt("CityCode", 3).commit();
		// The city is stored before Start.run, so it is already set when the app starts.
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		LoginSteps.registerAndLogIn(frame);
		LoginSteps.tab(frame, 0);
		// Tab 0 is chosen again after signing in, so the frame's current activity is the home tab.
		Activity dete = tapCell((VmMainActivity) frame.getLocalActivityManager().getCurrentActivity(), 3);
		ListView list = (ListView) dete.findViewById(R.id.list_view);
		ListAdapter rows = timeline(dete);
		rows.getView(list.getHeaderViewsCount() + 3, null, list).findViewById(R.id.tobuy).performClick();
		final Activity parts = Start.next(dete);
		assertTrue(parts instanceof RecommendPartsActivity);
		ListView partRows = (ListView) parts.findViewById(R.id.list_recommend_parts);
		assertEquals(2, partRows.getAdapter().getCount());

		parts.findViewById(R.id.btn_add_shoppingcart).performClick();
		// With nothing selected, the cart button only warns and sends nothing.
		assertEquals("请至少选择一种商品", ShadowToast.getTextOfLatestToast());
		// the oil filter only
		partRows.getAdapter().getView(1, null, partRows).findViewById(R.id.iv_sele_recommend_parts_item).performClick();
		parts.findViewById(R.id.btn_add_shoppingcart).performClick();
		// Waits until both the success toast and a cart badge of 1 show, since both follow the
		// server's reply.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "成功添加到购物车".equals(ShadowToast.getTextOfLatestToast()) && "1".equals(Start.text(parts, R.id.cart_num));
			}
		});
		assertTrue(Start.server.log.contains("cartOperate "));
	}

	/** act/MaintainDeteActivity (nothing opens it, see README), started as its intent implies: the check of a car at a mileage. */
	@Test
	public void maintenanceCheckShowsTheItemsDueAtTheMileage() throws Exception {
		home();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), com.jd.vehicelmanager.act.MaintainDeteActivity.class)
				.putExtra("ModelId", "2011").putExtra("Mileage", "18000");
		// Opened from an intent built here, with the model and the mileage passed as string
		// extras.
		final Activity check = Start.start(open);
		final GridView items = (GridView) check.findViewById(R.id.list_maintain_project);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return items.getAdapter() != null;
			}
		});
		// 18000 km reach the maintenance at 20000 km: each item of the schedule, those due then marked
		JSONArray schedule = Start.server.data.getJSONObject("maintainSchedule").getJSONArray("items");
		assertEquals(schedule.length(), items.getAdapter().getCount());
		for (int i = 0; i < schedule.length(); i++) {
			MenuItem item = (MenuItem) items.getAdapter().getItem(i);
			assertEquals(schedule.getJSONObject(i).getString("name"), item.getTitle());
			// An item counts as due when 20000 is a multiple of its interval: an item every 10000
			// km must be selected, and one every 15000 km must not be. The title is the assertion
			// message, so a failure names the item.
			assertEquals(item.getTitle(), 20000 % schedule.getJSONObject(i).getInt("every") == 0, item.isSelected());
		}
		assertEquals("20000公里保养项目", Start.text(check, R.id.tv_maintain_mileage));
	}

	@Test
	public void aLinkToAServiceTheServerDoesNotKnowShowsARetryHintAndOpensNothing() throws Exception {
		Activity web = promotionPage();
		WebView page = (WebView) web.findViewById(R.id.webview_web);
		// The server does not know item 999999, so the only result is the retry toast.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://item.example/item/999999.html");
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "数据获取失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(shadowOf(web).getNextStartedActivity());
	}
}
