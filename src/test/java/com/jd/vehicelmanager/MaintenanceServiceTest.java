/*
 * Opens screens from the home tab's service grid and checks what they list: the maintenance
 * categories and their services, the price sort, the all-services tabs, the tyre search by size,
 * and the all-services failure view while the server is down. Helpers start the app and take the
 * home tab, tap a cell and create the screen its click asked for, and wait until a pull-to-refresh
 * list has data rows. Each screen is created from the intent the click queued, so a test decides
 * when the next screen starts.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.act.AllServiceActivity;
import com.jd.vehicelmanager.act.AutoBeautyProActivity;
import com.jd.vehicelmanager.act.GoodsListActivity;
import com.jd.vehicelmanager.act.SearchTyreSpecsActivity;
import com.jd.vehicelmanager.act.SelectTyresActivity;
import com.jd.vehicelmanager.act.SubServiceListNewActivity;
import com.jd.vehicelmanager.frame.MainFrameActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Maintenance and service screens, reached from the home tab's service grid. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceServiceTest {

	@After
	public void stopServer() {
		Start.stopServer();
	}

	/** The home tab after the start. */
	static Activity home() throws Exception {
		// The last activity reached is the main frame; its local manager's current activity is the
		// home tab.
		List<Activity> reached = Start.run(6000);
		MainFrameActivity frame = (MainFrameActivity) reached.get(reached.size() - 1);
		return frame.getLocalActivityManager().getCurrentActivity();
	}

	/** Taps a cell of the home's service grid and creates the screen it opens. */
	static Activity openFromGrid(Activity home, int cell) throws Exception {
		GridView grid = (GridView) home.findViewById(R.id.grid_servicer);
		tapItem(grid, cell);
		// nextIntent takes the intent the click queued, and start creates the screen from it.
		return Start.start(Start.nextIntent(home));
	}

	static void tapItem(AdapterView<?> view, int position) {
		// Passes the adapter's own item id, where MaintenanceMoreTest.tapCell passes the position.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, view.getAdapter().getItemId(position));
	}

	/** The service rows of a SubServiceListFragment once they have come. */
	static ListView serviceList(final Activity list) throws Exception {
		Start.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.list_subservice);
				if (ptr == null || ptr.getRefreshableView().getAdapter() == null) {
					return false;
				}
				ListView rows = ptr.getRefreshableView();
				// True once at least one row lies beyond the headers and footers; a list holding
				// only its footer does not count.
				return rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
			}
		});
		return ((PullToRefreshListView) list.findViewById(R.id.list_subservice)).getRefreshableView();
	}

	static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void selfMaintenanceCellListsModuleCategoriesThenTheServicesOfOne() throws Exception {
		final Activity beauty = openFromGrid(home(), 3);
		assertTrue(beauty instanceof AutoBeautyProActivity);
		final GridView categories = (GridView) beauty.findViewById(R.id.grid_auto_beauty_servicer);
		Start.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return categories.getAdapter() != null;
			}
		});
		// module 1 = the maintenance categories
		assertEquals(4, categories.getAdapter().getCount());
		// The categories come from the server's category request, which the log must show.
		assertTrue(Start.server.log.contains("catList 12"));

		tapItem(categories, 0);
		Activity list = Start.start(Start.nextIntent(beauty));
		assertTrue(list instanceof SubServiceListNewActivity);
		assertEquals("小保养", ((TextView) list.findViewById(R.id.tv_goodlist_title)).getText().toString());
		ListView services = serviceList(list);
		// the three 小保养 services sold in 北京
		assertEquals(3, services.getAdapter().getCount() - services.getHeaderViewsCount() - services.getFooterViewsCount());
		// Data rows start after the headers; the first is the 5W-30 package, at 199 against a
		// market price of 299.
		assertEquals("小保养套餐（5W-30）", rowText(services, services.getHeaderViewsCount(), R.id.tv_service_name));
		assertEquals("¥199.00", rowText(services, services.getHeaderViewsCount(), R.id.tv_service_price));
		assertEquals("市场价：¥299.00", rowText(services, services.getHeaderViewsCount(), R.id.tv_service_market_price));
	}

	/** The first service shown once the list of the given request (the n-th list request) has come. */
	static String firstService(final Activity list, final int request) throws Exception {
		Start.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Counts list requests in the log, so it waits for the n-th reply rather than
				// reading rows left over from the one before.
				return SearchAndListsTest.count(Start.server.log, "newServiceDetail 20") == request;
			}
		});
		ListView services = serviceList(list);
		return rowText(services, services.getHeaderViewsCount(), R.id.tv_service_name);
	}

	@Test
	public void priceTabSortsTheServicesCheapestFirstThenDearestFirst() throws Exception {
		Activity beauty = openFromGrid(home(), 3);
		final GridView categories = (GridView) beauty.findViewById(R.id.grid_auto_beauty_servicer);
		Start.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return categories.getAdapter() != null;
			}
		});
		tapItem(categories, 0);
		Activity list = Start.start(Start.nextIntent(beauty));
		assertEquals("小保养套餐（5W-30）", firstService(list, 1));
		// Each tap on the price tab sends a new list request: the first sorts cheapest first, the
		// second dearest first.
		list.findViewById(R.id.layout_price_fliter).performClick();
		assertEquals("小保养工时", firstService(list, 2)); // ¥99.00
		list.findViewById(R.id.layout_price_fliter).performClick();
		assertEquals("小保养套餐（0W-20）", firstService(list, 3)); // ¥259.00
	}

	@Test
	public void allServicesCellShowsOneTabPerGroupAndOpensACategorysServices() throws Exception {
		final Activity all = openFromGrid(home(), 7);
		assertTrue(all instanceof AllServiceActivity);
		Start.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ViewPager pager = (ViewPager) all.findViewById(R.id.pager_all_service);
				// Waits for both the pager's adapter and the category grid before either is read.
				return pager.getAdapter() != null && all.findViewById(R.id.grid_all_servicer) != null;
			}
		});
		// 保养, 美容, 洗车
		assertEquals(3, ((ViewPager) all.findViewById(R.id.pager_all_service)).getAdapter().getCount());
		GridView grid = (GridView) all.findViewById(R.id.grid_all_servicer);
		// categories without a remark are left out: 3 of the 4 maintenance ones
		assertEquals(3, grid.getAdapter().getCount());

		tapItem(grid, 1);
		// Position 1 of the three categories shown is 大保养, which titles the list and its first
		// service.
		Activity list = Start.start(Start.nextIntent(all));
		assertTrue(list instanceof SubServiceListNewActivity);
		assertEquals("大保养", ((TextView) list.findViewById(R.id.tv_goodlist_title)).getText().toString());
		ListView services = serviceList(list);
		assertEquals("大保养套餐", rowText(services, services.getHeaderViewsCount(), R.id.tv_service_name));
	}

	@Test
	public void tyresCellSearchesTyresOfTheChosenSpecsOnlyOnceAllThreeAreChosen() throws Exception {
		Activity select = openFromGrid(home(), 1);
		assertTrue(select instanceof SelectTyresActivity);
		select.findViewById(R.id.select_tyre_with_specs).performClick();
		Activity specs = Start.start(Start.nextIntent(select));
		assertTrue(specs instanceof SearchTyreSpecsActivity);

		tapItem((GridView) specs.findViewById(R.id.grid_tread), 5);
		tapItem((GridView) specs.findViewById(R.id.grid_flat_ratio), 5);
		// Only the tread width and the aspect ratio are chosen at this point.
		specs.findViewById(R.id.btn_search_tyre).performClick();
		// the rim size is still missing: a hint, no search
		assertEquals("请选择胎面宽、扁平比或尺寸的大小", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(specs).getNextStartedActivity());

		// Size cell 4, with the width and ratio cells at 5, completes the spec 205/55R16 that the
		// search intent must carry.
		tapItem((GridView) specs.findViewById(R.id.grid_size), 4);
		specs.findViewById(R.id.btn_search_tyre).performClick();
		Intent search = Start.nextIntent(specs);
		assertEquals(GoodsListActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("205/55R16", search.getStringExtra("tyreSpecs"));
		assertEquals("tyreWithSpecs", search.getStringExtra("FromWhere"));

		// the goods list of those tyres
		final Activity goods = Start.start(search);
		Start.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				PullToRefreshListView ptr = (PullToRefreshListView) goods.findViewById(R.id.list_good);
				if (ptr == null || ptr.getRefreshableView().getAdapter() == null) {
					return false;
				}
				ListView rows = ptr.getRefreshableView();
				return rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
			}
		});
		ListView rows = ((PullToRefreshListView) goods.findViewById(R.id.list_good)).getRefreshableView();
		// Every data row between the headers and the footers must name the chosen spec; the row's
		// name is the assertion message.
		for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
			assertTrue(rowText(rows, i, R.id.tv_good_name), rowText(rows, i, R.id.tv_good_name).contains("205/55R16"));
		}
	}

	@Test
	public void allServicesShowsTheFailureViewWhenTheServerIsDownAndReloadsOnATap() throws Exception {
		Activity home = home();
		// The server stops after home() has loaded, so only the all-services request fails.
		Start.stopServer();
		final Activity all = openFromGrid(home, 7);
		final View failure = all.findViewById(R.id.layout_all_service_loading_failure);
		Start.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return failure.getVisibility() == View.VISIBLE;
			}
		});
		// On failure no pager adapter is set, so the tabs stay empty.
		assertNull(((ViewPager) all.findViewById(R.id.pager_all_service)).getAdapter());

		// With the server back, tapping the failure view asks again, and the pager then fills with
		// the three groups.
		Start.startServer();
		failure.performClick();
		Start.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ViewPager) all.findViewById(R.id.pager_all_service)).getAdapter() != null;
			}
		});
		assertEquals(View.VISIBLE, all.findViewById(R.id.layout_pager_content).getVisibility());
		assertEquals(3, ((ViewPager) all.findViewById(R.id.pager_all_service)).getAdapter().getCount());
	}

}
