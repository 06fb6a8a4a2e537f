/*
 * Opens app screens directly with the extras they expect, under Robolectric, and checks them
 * against the data and request log of the server that Start runs. Each test calls Start.run first,
 * and tearDown stops the server afterwards. The batteries helper builds the accessory-list intent
 * that two tests share. The rows helper builds a row-count condition that Start.waitFor is given.
 * The filter tests pick a brand in the brand grid and check either the narrowed list or the
 * condition handed on; the other tests check paging, service-list rendering and single radio
 * selection.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.act.AccessoriesListActivity;
import com.jd.vehicelmanager.act.GoodSearchfilterActivity;
import com.jd.vehicelmanager.act.MoreServiceActivitySection;
import com.jd.vehicelmanager.act.ServiceProjectActivity;
import com.jd.vehicelmanager.act.StoreIntroActivitySlistView;
import com.jd.vehicelmanager.bean.CategoryInfo;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Screens nothing in the app starts, started as their extras imply: a brand picked in the two filters reaches the request; the accessory list's pages; the service list prototypes; the maintenance picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UnreachedScreensTest {

	@After
	public void tearDown() {
		// Runs after every test, including failed ones, so each test's Start.run is paired with a
		// stop.
		Start.stopServer();
	}

	/** The battery list of the given car model (as its opener hands it in). */
	static Activity batteries(String carModel) throws Exception {
		// The category extra is built from JSON: category 23 with one child, 233, which the
		// pagination test also uses as the catId of the products it adds.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccessoriesListActivity.class);
		intent.putExtra("data", new CategoryInfo(new JSONObject("{\"id\":\"23\",\"children\":[{\"id\":\"233\",\"name\":\"蓄电池\"}]}")));
		// A null model, as the pagination test passes, puts the extra with no value.
		intent.putExtra("carModleId", carModel);
		return Start.start(intent);
	}

	@Test
	public void accessoryFilterBrandNarrowsTheList() throws Exception {
		Start.run(4000);
		final Activity list = batteries("2011");
		// The list must have loaded its 3 rows before the filter is opened.
		Start.waitFor(rows(list, 3));
		list.findViewById(R.id.filter).performClick();
		// Robolectric's shadow application hands back the popup that the filter click just showed.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final View filter = popup.getContentView();
		// The brand grid is polled until it holds exactly 3 entries, so the click below never
		// lands on an empty or partly filled grid.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() { // all brands, 瓦尔塔, and 骆驼, which fits the car model 2011
				GridView grid = (GridView) filter.findViewById(R.id.grid_good_brand);
				return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 3;
			}
		});
		GridView brands = (GridView) filter.findViewById(R.id.grid_good_brand);
		brands.performItemClick(null, 1, 1); // 瓦尔塔
		filter.findViewById(R.id.btn_search_good_filter_confirm).performClick();
		// Picking brand position 1 and confirming should narrow the list from 3 rows to 2.
		Start.waitFor(rows(list, 2));
	}

	@Test
	public void accessoryListPullUpAppendsTheNextPageUntilAllAreShown() throws Exception {
		Start.run(4000);
		// The server data is changed before the screen opens, so the first request already sees
		// the added products.
		JSONArray products = Start.server.data.getJSONArray("products");
		JSONObject ware = products.getJSONObject(0);
		for (int i = 0; i < 20; i++) { // 23 batteries: a page of 20 and one of 3
			// Each copy of the first product gets a new id, 900000 to 900019, and catId 233,
			// giving 3 + 20 = 23 batteries.
			products.put(new JSONObject(ware.toString()).put("id", 900000 + i).put("catId", 233));
		}
		Activity list = batteries(null);
		Start.waitFor(rows(list, 20));
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.list_accessories);
		// Triggers the pull that asks for the second page, which adds 3 rows to the 20.
		pull.setRefreshing();
		Start.waitFor(rows(list, 23));
		// This counts the log entries containing "carMaintain 20" once both pages have loaded.
		int sent = SearchAndListsTest.count(Start.server.log, "carMaintain 20");
		pull.setRefreshing(); // nothing more to ask for
		Start.pace(2);
		// An equal count means the extra pull sent no request, and the next line checks that the
		// list still holds 23 rows.
		assertEquals(sent, SearchAndListsTest.count(Start.server.log, "carMaintain 20"));
		assertEquals(Boolean.TRUE, rows(list, 23).call());
	}

	@Test
	public void goodsFilterBrandReachesTheList() throws Exception {
		Start.run(4000);
		GoodsSearchCondition condition = new GoodsSearchCondition();
		condition.setAccyCatId(233);
		// Brand, price and filter start empty, so the brand read from the next intent can only
		// come from the grid pick.
		condition.setBrand("");
		condition.setPrice("");
		condition.setFilter("");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodSearchfilterActivity.class);
		intent.putExtra("Condition", condition);
		intent.putExtra("ModelId", "0");
		final Activity screen = Start.start(intent);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				GridView grid = (GridView) screen.findViewById(R.id.grid_good_brand);
				return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 3;
			}
		});
		((GridView) screen.findViewById(R.id.grid_good_brand)).performItemClick(null, 2, 2); // 骆驼
		screen.findViewById(R.id.btn_search_good_filter_confirm).performClick();
		// The brand must travel in the Condition extra of the intent that confirm starts.
		Intent next = Start.nextIntent(screen);
		assertEquals("骆驼", ((GoodsSearchCondition) next.getSerializableExtra("Condition")).getBrand());
	}

	@Test
	public void serviceListPrototypesOpenAndShowTheirItems() throws Exception {
		Start.run(4000);
		Activity intro = Start.start(new Intent(RuntimeEnvironment.getApplication(), StoreIntroActivitySlistView.class));
		assertEquals("商家介绍", Start.text(intro, R.id.tv_title_model_text));
		Activity more = Start.start(new Intent(RuntimeEnvironment.getApplication(), MoreServiceActivitySection.class));
		ListView list = (ListView) more.findViewById(R.id.listview_more_service);
		View item = list.getAdapter().getView(1, null, list); // the first section's first service
		assertEquals("子类服务0", Start.text(item, R.id.tv_more_service_item_name));
		assertEquals("100元", Start.text(item, R.id.tv_more_service_item_price));
	}

	@Test
	public void maintenancePickerKeepsOneCategoryChecked() throws Exception {
		Start.run(4000);
		Activity picker = Start.start(new Intent(RuntimeEnvironment.getApplication(), ServiceProjectActivity.class));
		final ListView categories = (ListView) picker.findViewById(R.id.listview_subject_service);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return categories.getChildCount() > 1;
			}
		});
		// The click goes to the radio inside the row, not to the row itself.
		categories.getChildAt(1).findViewById(R.id.rb_subject_item).performClick(); // the second category's radio
		Start.pace(1);
		// Checking the second radio must uncheck the first.
		assertFalse(((RadioButton) categories.getChildAt(0).findViewById(R.id.rb_subject_item)).isChecked());
		assertTrue(((RadioButton) categories.getChildAt(1).findViewById(R.id.rb_subject_item)).isChecked());
	}

	/**
	 * The condition is rebuilt on each call, so it reads the adapter the list holds at that
	 * moment.
	 */
	static Callable<Boolean> rows(final Activity list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter adapter = ((PullToRefreshListView) list.findViewById(R.id.list_accessories)).getRefreshableView().getAdapter();
				// The ListView wraps its adapter when header or footer views are added, so the
				// wrapped adapter is read to count data rows only.
				if (adapter instanceof HeaderViewListAdapter) {
					adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				}
				// The count must match exactly, and a missing adapter counts as not ready.
				return adapter != null && adapter.getCount() == count;
			}
		};
	}
}
