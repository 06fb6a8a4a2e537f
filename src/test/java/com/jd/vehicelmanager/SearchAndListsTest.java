package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jd.vehicelmanager.act.BatteryListActivity;
import com.jd.vehicelmanager.act.DoorRecommendPartsActivity;
import com.jd.vehicelmanager.act.LoginActivity;
import com.jd.vehicelmanager.act.GongShiFeiChangeActivity;
import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.act.SearchActivity;
import com.jd.vehicelmanager.act.SearchDoorMaintainActivity;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.frame.MainFrameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search, the recommended maintenance set and its labour switch, and the goods lists' rules. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndListsTest {

	@After
	public void stopServer() {
		Start.stopServer();
	}

	@Test
	public void signedInUserAddsCheckedItemsOfRecommendedSetToCart() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(6000));
		LoginSteps.registerAndLogIn(frame);
		LoginSteps.tab(frame, 0);
		final DoorRecommendPartsActivity set = recommendedSet(frame.getLocalActivityManager().getCurrentActivity(), 100301L, "¥399.00", "机油更换工时费");
		// the oil itself is checked as well; the set's first labour item always goes along
		ListView parts = (ListView) set.findViewById(R.id.list_recommend_parts);
		parts.getAdapter().getView(0, null, parts).findViewById(R.id.iv_sele_recommend_parts_item).performClick();
		set.findViewById(R.id.btn_add_shoppingcart).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "成功添加到购物车".equals(ShadowToast.getTextOfLatestToast()) && "2".equals(Start.text(set, R.id.cart_num));
			}
		});
		assertEquals(View.VISIBLE, set.findViewById(R.id.imag_lay).getVisibility());
		assertTrue(Start.server.log.contains("cartOperate "));
	}

	@Test
	public void labourItemOfRecommendedSetSwitchedForAnotherGoesToTheCart() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(6000));
		LoginSteps.registerAndLogIn(frame);
		LoginSteps.tab(frame, 0);
		final DoorRecommendPartsActivity set = recommendedSet(frame.getLocalActivityManager().getCurrentActivity(), 100301L, "¥399.00", "机油更换工时费");
		ListView services = (ListView) set.findViewById(R.id.list_recommend_service);
		View labourRow = services.getAdapter().getView(0, null, services);
		assertEquals("工时费", ProductTest.text(labourRow, R.id.tv_maintain_name));
		assertEquals("¥60.00", ProductTest.text(labourRow, R.id.tv_patrs_jd_price));
		// a tap on the row opens the labour item's product page
		services.performItemClick(labourRow, 0, 0);
		assertEquals(100401L, Start.nextIntent(set).getLongExtra("productId", 0));
		labourRow.findViewById(R.id.tv_more_parts).performClick();
		final GongShiFeiChangeActivity change = (GongShiFeiChangeActivity) Start.next(set);
		assertEquals(400L, change.getIntent().getLongExtra("CataId", 0)); // the labour category
		// the labour items found with the product's keywords; the user picks one and takes it
		final int[] row = { -1 };
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				row[0] = rowShowing(ProductTest.list(change, R.id.list_good), "美孚机油小保养工时费");
				return row[0] >= 0;
			}
		});
		ListView rows = ProductTest.list(change, R.id.list_good);
		rows.performItemClick(rows.getAdapter().getView(row[0], null, rows), row[0], row[0]);
		final ProductDetailActivity labour = (ProductDetailActivity) Start.next(change);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "¥45.00".equals(ProductTest.text(labour.getWindow().getDecorView(), R.id.tv_product_price));
			}
		});
		labour.findViewById(R.id.btn_product_detail_action).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) set.findViewById(R.id.list_recommend_service);
				return rowShowing(list, "美孚机油小保养工时费") == 0;
			}
		});
		assertTrue(labour.isFinishing() && change.isFinishing());
		// the replacement, not the first labour item, goes to the cart
		set.findViewById(R.id.btn_add_shoppingcart).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "成功添加到购物车".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		LoginSteps.tab(frame, 2);
		final Activity cart = frame.getLocalActivityManager().getCurrentActivity();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ProductTest.listed(cart.findViewById(R.id.listview), "美孚机油小保养工时费");
			}
		});
		assertTrue(!ProductTest.listed(cart.findViewById(R.id.listview), "机油更换工时费"));
	}

	/** A set item that recommends nothing: the parts a search finds, their price, and the search's brand and price filter. */
	@Test
	public void partsFoundBySearchShowTheirPriceAndTheSearchsFilter() throws Exception {
		DoorRecommendPartsActivity set = recommendedSet(home(), 100302L, "¥39.00", "博世机油滤清器");
		ListView services = (ListView) set.findViewById(R.id.list_recommend_service);
		View row = services.getAdapter().getView(0, null, services);
		assertEquals("¥39.00", ProductTest.text(row, R.id.tv_patrs_jd_price));
		row.findViewById(R.id.tv_more_parts).performClick();
		GongShiFeiChangeActivity change = (GongShiFeiChangeActivity) Start.next(set);
		change.findViewById(R.id.tv_sale_popular).performClick();
		View filter = shadowOf(change.getApplication()).getLatestPopupWindow().getContentView();
		final ViewGroup groups = (ViewGroup) filter.findViewById(R.id.layout_property);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return groups.getChildCount() == 2;
			}
		});
		assertEquals(View.GONE, filter.findViewById(R.id.layout_good_filter_loading_failure).getVisibility());
		GridView brands = (GridView) groups.getChildAt(0).findViewById(R.id.grid_good_brand);
		assertTrue(ProductTest.withText(brands.getAdapter().getView(1, null, brands), "博世") != null);
		GridView prices = (GridView) groups.getChildAt(1).findViewById(R.id.grid_good_brand);
		assertTrue(ProductTest.withText(prices.getAdapter().getView(1, null, prices), "0-100") != null);
	}

	/** No screen in the tree opens the keyword search: started as a caller would, over the home. */
	@Test
	public void keywordSearchThenAgainFromHistory() throws Exception {
		Activity home = home();
		final SearchActivity search = (SearchActivity) Start.start(new Intent(home, SearchActivity.class));
		type(search, "轮胎");
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ProductTest.listed(search.findViewById(R.id.fl_search_result), "普利司通轮胎 ER33 205/55R16");
			}
		});
		assertTrue(Start.server.log.contains("jdsearch 3"));
		search.findViewById(R.id.ib_search_close).performClick();
		assertTrue(search.isFinishing());

		// the next time the keyword is offered; picking it searches again
		final SearchActivity again = (SearchActivity) Start.start(new Intent(home, SearchActivity.class));
		ListView suggestions = (ListView) again.findViewById(R.id.list_search_suggestion);
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		int row = rowShowing(suggestions, "轮胎");
		suggestions.performItemClick(suggestions.getAdapter().getView(row, null, suggestions), row, row);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ProductTest.listed(again.findViewById(R.id.fl_search_result), "米其林轮胎 浩悦 205/55R16");
			}
		});
		assertEquals(View.GONE, suggestions.getVisibility());
	}

	/** The door-to-door search (see README: nothing opens it) of module 1, maintenance: a typed keyword lists the services that match it. */
	@Test
	public void doorToDoorKeywordListsTheMatchingServices() throws Exception {
		Activity results = doorToDoorResults("小保养");
		// most comments first, the order the results open with
		assertNames(results, "小保养套餐（0W-20）", "小保养套餐（5W-30）", "小保养工时");
		assertTrue(Start.server.log.contains("serviceDetail 40"));
	}

	/** The price tab of the door-to-door results sorts them cheapest first, and tapped again dearest first. */
	@Test
	public void doorToDoorResultsSortByPriceOneWayThenTheOther() throws Exception {
		Activity results = doorToDoorResults("小保养");
		assertNames(results, "小保养套餐（0W-20）", "小保养套餐（5W-30）", "小保养工时");
		results.findViewById(R.id.layout_price_fliter).performClick();
		assertNames(results, "小保养工时", "小保养套餐（5W-30）", "小保养套餐（0W-20）");
		results.findViewById(R.id.layout_price_fliter).performClick();
		assertNames(results, "小保养套餐（0W-20）", "小保养套餐（5W-30）", "小保养工时");
	}

	static Activity doorToDoorResults(String keyword) throws Exception {
		Activity home = home();
		SearchDoorMaintainActivity search = (SearchDoorMaintainActivity) Start.start(new Intent(home, SearchDoorMaintainActivity.class).putExtra("Module", 1));
		EditText box = (EditText) search.findViewById(R.id.et_search_dmaintain);
		shadowOf(search).setCurrentFocus(box);
		box.setText(keyword);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return Start.next(search);
	}

	/** The services the results list, once they are the given ones in the given order. */
	static void assertNames(final Activity results, String... expected) throws Exception {
		final List<String> names = new ArrayList<String>();
		final List<String> wanted = Arrays.asList(expected);
		for (int round = 0; round < 100 && !names.equals(wanted); round++) {
			Start.pace(1);
			names.clear();
			ListView list = ProductTest.list(results, R.id.list_door_merchant);
			for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (list.getAdapter().getItem(i) instanceof CarInfo) {
					names.add(((CarInfo) list.getAdapter().getItem(i)).getName());
				}
			}
		}
		assertEquals(wanted, names);
	}

	/** An empty keyword is refused without a request; the cleared history is offered no more. */
	@Test
	public void emptyKeywordRefusedAndHistoryCleared() throws Exception {
		Activity home = home();
		SearchActivity search = (SearchActivity) Start.start(new Intent(home, SearchActivity.class));
		type(search, "  ");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		type(search, "脚垫");
		Start.pace(5);
		search.findViewById(R.id.ib_search_close).performClick();
		SearchActivity again = (SearchActivity) Start.start(new Intent(home, SearchActivity.class));
		ListView suggestions = (ListView) again.findViewById(R.id.list_search_suggestion);
		// typing narrows the offered keywords to those that hold the text
		((EditText) again.findViewById(R.id.et_search_keyword)).setText("脚");
		Start.pace(2);
		assertEquals(0, rowShowing(suggestions, "脚垫"));
		((EditText) again.findViewById(R.id.et_search_keyword)).setText("轮");
		Start.pace(2);
		assertEquals(View.GONE, suggestions.getVisibility());
		((EditText) again.findViewById(R.id.et_search_keyword)).setText("");
		again.findViewById(R.id.btn_search_clear_history).performClick();
		SearchActivity third = (SearchActivity) Start.start(new Intent(home, SearchActivity.class));
		assertEquals(-1, rowShowing((ListView) third.findViewById(R.id.list_search_suggestion), "脚垫"));
		assertEquals(1, count(Start.server.log, "jdsearch 3"));
	}

	/**
	 * Battery list: price sort rising then falling, each product with its stock in the saved area (Beijing); the
	 * user sorts again only once the shown list has both its replies (goods and stock). Out of stock: not bought;
	 * in stock with nobody signed in: the login screen.
	 */
	@Test
	public void batteryPriceSortStockAndSignInRules() throws Exception {
		ProductTest.saveCar("2011");
		Activity home = home();
		android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) home.findViewById(R.id.grid_servicer);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		final BatteryListActivity list = (BatteryListActivity) Start.next(home);
		waitForRows(list, 1, "骆驼蓄电池 55Ah", "瓦尔塔蓄电池 蓝标 60Ah", "瓦尔塔蓄电池 蓝标 70Ah");
		list.findViewById(R.id.layout_price_fliter).performClick();
		waitForRows(list, 2, "骆驼蓄电池 55Ah", "瓦尔塔蓄电池 蓝标 60Ah", "瓦尔塔蓄电池 蓝标 70Ah");
		list.findViewById(R.id.layout_price_fliter).performClick();
		List<CarOrder> rows = waitForRows(list, 3, "瓦尔塔蓄电池 蓝标 70Ah", "瓦尔塔蓄电池 蓝标 60Ah", "骆驼蓄电池 55Ah");
		assertEquals(Arrays.asList("有货", "有货", "无货"), Arrays.asList(rows.get(0).getExtra(), rows.get(1).getExtra(), rows.get(2).getExtra()));
		assertEquals(3, count(Start.server.log, "carMaintain 20"));

		// the camel battery has no stock in Beijing
		ListView shown = shownList(list);
		shown.performItemClick(shown.getAdapter().getView(3, null, shown), 3, 3);
		final ProductDetailActivity detail = (ProductDetailActivity) Start.next(list);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "无货".equals(ProductTest.text(detail.getWindow().getDecorView(), R.id.hasproduct));
			}
		});
		detail.findViewById(R.id.btn_product_detail_action).performClick();
		assertEquals("您所选的商品暂时无货", ShadowToast.getTextOfLatestToast());

		// in stock, but nobody signed in: the login screen
		shown.performItemClick(shown.getAdapter().getView(2, null, shown), 2, 2);
		final ProductDetailActivity inStock = (ProductDetailActivity) Start.next(list);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "有货".equals(ProductTest.text(inStock.getWindow().getDecorView(), R.id.hasproduct));
			}
		});
		inStock.findViewById(R.id.btn_product_detail_action).performClick();
		assertEquals(LoginActivity.class, Start.next(inStock).getClass());
		assertTrue(!Start.server.log.contains("cartOperate "));
	}

	// ---- steps ----

	/** The list of the goods fragment now in the screen's list frame, or null before it has a view. */
	static ListView shownList(BatteryListActivity list) {
		android.support.v4.app.Fragment shown = list.getSupportFragmentManager().findFragmentById(R.id.fl_goodlist);
		View rows = shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.list_good);
		return rows == null ? null : ((com.handmark.pulltorefresh.library.PullToRefreshListView) rows).getRefreshableView();
	}

	/**
	 * Waits until the list fragment of the given request (the n-th goods request) is shown and lists the names in
	 * order, each with its stock: both its replies have come.
	 */
	static List<CarOrder> waitForRows(final BatteryListActivity list, final int request, final String... names) throws Exception {
		final List<CarOrder> rows = new ArrayList<CarOrder>();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				rows.clear();
				rows.addAll(ProductTest.items(shownList(list)));
				List<String> shown = new ArrayList<String>();
				for (CarOrder row : rows) {
					shown.add(row.getExtra() == null ? null : row.getId());
				}
				return count(Start.server.log, "carMaintain 20") == request && shown.equals(Arrays.asList(names));
			}
		});
		return rows;
	}

	/** Types the keyword into the search box and presses Enter. */
	static void type(SearchActivity search, String keyword) {
		EditText box = (EditText) search.findViewById(R.id.et_search_keyword);
		box.setText(keyword);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	static int count(Object log, String what) {
		int n = 0;
		for (int at = String.valueOf(log).indexOf(what); at >= 0; at = String.valueOf(log).indexOf(what, at + 1)) {
			n++;
		}
		return n;
	}

	/** The app started on its home tab. */
	static Activity home() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(6000));
		return frame.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * A maintenance item's product page (its price shown), opened as the maintenance list (fragment/DoorMaintainFragment) opens a set item
	 * (itemType 0) - nothing in the tree reaches that list -, then its buy button: the recommended set, once its labour shows.
	 */
	static DoorRecommendPartsActivity recommendedSet(Activity from, long productId, final String price, final String labour) throws Exception {
		Intent open = new Intent(from, ProductDetailActivity.class).putExtra("productId", productId).putExtra("itemType", 0)
				.putExtra("FromFlag", 3).putExtra("modelId", "2011");
		final ProductDetailActivity detail = (ProductDetailActivity) Start.start(open);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return price.equals(ProductTest.text(detail.getWindow().getDecorView(), R.id.tv_product_price));
			}
		});
		final DoorRecommendPartsActivity set = (DoorRecommendPartsActivity) Start.open(detail, R.id.btn_product_detail_action);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rowShowing((ListView) set.findViewById(R.id.list_recommend_service), labour) == 0;
			}
		});
		return set;
	}

	/** The position of the list's row that shows the text, or -1. */
	static int rowShowing(ListView list, String text) {
		ListAdapter adapter = list == null ? null : list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (ProductTest.withText(adapter.getView(i, null, list), text) != null) {
				return i;
			}
		}
		return -1;
	}
}
