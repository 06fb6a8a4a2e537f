/*
 * Exercises the stores tab and the screens it leads to against the local server. Each test starts
 * the app with Start.run, opens a screen by tapping as a user would, and paces the main looper
 * with Start.pace until rows, markers or text arrive. It then compares what the screens show with
 * counts recomputed from Start.server.data, the same JSON the server answers with. The counting
 * helpers filter that data by city, area, service category or sku, while the waitFor… helpers poll
 * a bounded number of rounds without failing, leaving the mismatch to the assertion after them.
 * The static frame field is set by openStores, or by the broadcast test itself, before tab reads
 * it. The @After hook restores the statics and system properties that tests change.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.act.StoreIntroActivity;
import com.jd.vehicelmanager.act.StoreLBSActivity;
import com.jd.vehicelmanager.act.StoreListActivity;
import com.jd.vehicelmanager.act.SurroundStoreActivity;
import com.jd.vehicelmanager.bean.NameCount;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.carttemp.SellerActivity;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.frame.MainFrameActivity;
import com.jd.vehicelmanager.frame.widget.TabBarButton;
import com.jd.vehicelmanager.fragment.SellerFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The stores tab (tab 1) and the store screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class StoresTabTest {

	@After
	public void stopServer() {
		Start.stopServer();
		SellerActivity.needRefresh = true; // a static the tapped store leaves false; a new start of the app has it true
		// The three baidu.location properties are set only by inGuangzhou; clearing them keeps a
		// later test from starting in 广州.
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.longitude");
		System.clearProperty("baidu.location.city");
	}

	/** Starts the app and opens tab 1 as a user would, waiting for its store list. */
	static SellerActivity openStores() throws Exception {
		// 5000 ms is 50 rounds of 100 ms, enough to pass the guide and reach the main frame, which
		// is the last activity reached.
		List<Activity> reached = Start.run(5000);
		frame = (MainFrameActivity) reached.get(reached.size() - 1);
		// Index 1 is the second TabBarButton in layout order.
		SellerActivity seller = (SellerActivity) tab(1);
		// Up to 50 rounds, about 5 s, for the first page of stores; it returns even if the list is
		// still empty and leaves the check to the caller.
		for (int i = 0; i < 50 && rows(seller) == 0; i++) {
			Start.pace(1);
		}
		return seller;
	}

	/** The main frame the app reached. */
	static MainFrameActivity frame;

	/** Taps the frame's tab as a user would and returns its screen. */
	static Activity tab(int index) throws Exception {
		List<View> tabs = new ArrayList<View>();
		// The tab buttons are gathered again from the decor view on each call, in the layout order
		// collect walks.
		collect(frame.getWindow().getDecorView(), tabs);
		tabs.get(index).performClick();
		// Three rounds, 300 ms, let the embedded activity switch before the current one is read.
		Start.pace(3);
		return frame.getLocalActivityManager().getCurrentActivity();
	}

	static SellerFragment list(SellerActivity seller) {
		// Null until the activity has attached the fragment to fl_goodlist.
		return (SellerFragment) seller.getSupportFragmentManager().findFragmentById(R.id.fl_goodlist);
	}

	/** Stores shown in the tab's list. */
	static int rows(SellerActivity seller) {
		SellerFragment fragment = list(seller);
		// Counting zero before the fragment's view exists keeps the polling loops waiting instead
		// of throwing.
		if (fragment == null || fragment.getView() == null) {
			return 0;
		}
		ListView listView = ((PullToRefreshListView) fragment.getView().findViewById(R.id.list_good)).getRefreshableView();
		// The adapter count includes the header and footer views the pull list adds; for example
		// 22 items with one header and one footer give 20 stores.
		return listView.getAdapter() == null ? 0 : listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

	@Test
	public void browseStoresPagesByPullAndOpensTheTappedStore() throws Exception {
		SellerActivity seller = openStores();
		assertEquals(Start.server.log.toString(), 20, rows(seller));
		// The first page must have come from a jdAddress request the server logged.
		assertTrue(Start.server.log.toString(), Start.server.log.contains("jdAddress 1"));

		// pull up from the end: the second page is appended
		PullToRefreshListView pull = (PullToRefreshListView) list(seller).getView().findViewById(R.id.list_good);
		// Starting a refresh loads the next page; the loop waits while the count is still 20, up
		// to 3 s.
		pull.setRefreshing();
		for (int i = 0; i < 30 && rows(seller) == 20; i++) {
			Start.pace(1);
		}
		// 26 means the second page added 6 stores to the first 20.
		assertEquals(26, rows(seller));

		ListView listView = pull.getRefreshableView();
		// Positions for performItemClick count header views, so the header count is added to reach
		// the fourth store.
		int position = listView.getHeaderViewsCount() + 3; // the fourth store
		listView.performItemClick(listView.getChildAt(position), position, 0);
		// The list starts the store page from the seller activity itself, so its shadow holds the
		// intent.
		Intent next = shadowOf(seller).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(StoreIntroActivity.class.getName(), next.getComponent().getClassName());
		ShopItem store = (ShopItem) next.getSerializableExtra("StoreInfo");
		assertTrue(store.getName(), store.getName().length() > 0);
	}

	@Test
	public void areaAndServiceFiltersNarrowTheStoreList() throws Exception {
		SellerActivity seller = openStores();
		// the city's areas arrive before the user opens their popup
		final AdapterView<?> areaGrid = ReflectionHelpers.getField(seller, "areaGrid");
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return areaGrid.getAdapter() != null && areaGrid.getAdapter().getCount() > 0;
			}
		});
		seller.findViewById(R.id.tv_area).performClick();
		PopupWindow areaPopup = shadowOf(seller.getApplication()).getLatestPopupWindow();
		AdapterView<?> areas = (AdapterView<?>) areaPopup.getContentView().findViewById(R.id.grid_area_select);
		assertEquals("全部", ((NameCount) areas.getAdapter().getItem(0)).getName());
		// Position 3 holds only while 全部 stays at 0 and the server keeps this area order.
		int chaoyang = 3; // after 全部, the city's areas in the server's order: 东城区, 西城区, 朝阳区
		assertEquals("朝阳区", ((NameCount) areas.getAdapter().getItem(chaoyang)).getName());
		// No view is passed; the click carries position and id 3.
		areas.performItemClick(null, chaoyang, chaoyang);
		// Expected rows: 北京 stores in 朝阳区 with any service (catId 0).
		int expected = stores("朝阳区", 0);
		waitForRows(seller, expected);
		assertEquals(expected, rows(seller));
		assertEquals("朝阳区", ((TextView) seller.findViewById(R.id.tv_area)).getText().toString());

		// the service popup lists the categories the store list brought; pick 大保养 (first row, after its title)
		seller.findViewById(R.id.tv_service_item).performClick();
		View filter = shadowOf(seller.getApplication()).getLatestPopupWindow().getContentView();
		AdapterView<?> maintenance = (AdapterView<?>) filter.findViewById(R.id.grid_good_brand);
		// Position 2 of this grid is taken to be 大保养; the label checked at the end confirms which
		// one was picked.
		maintenance.performItemClick(null, 2, 2);
		filter.findViewById(R.id.btn_search_good_filter_confirm).performClick();
		expected = stores("朝阳区", 1102);
		waitForRows(seller, expected);
		// Strictly fewer than all 朝阳区 stores, and more than none, so the service filter really
		// narrowed the list.
		assertTrue(expected > 0 && expected < stores("朝阳区", 0));
		assertEquals(expected, rows(seller));
		assertEquals("大保养", ((TextView) seller.findViewById(R.id.tv_service_item)).getText().toString());
	}

	@Test
	public void storePageShowsTheStoreAndItsServicesAndKeepsItAsFavourite() throws Exception {
		StoreIntroActivity page = openFirstStore();
		ShopItem shown = (ShopItem) page.getIntent().getSerializableExtra("StoreInfo");
		// The page is compared with the server's own record for its jd_shopid.
		JSONObject store = store(shown.getShopId());
		assertEquals(store.getString("name"), ((TextView) page.findViewById(R.id.tv_store_name)).getText().toString());
		assertEquals(store.getString("address"), ((TextView) page.findViewById(R.id.tv_store_intro_address)).getText().toString());
		ListView services = ((PullToRefreshListView) page.findViewById(R.id.list)).getRefreshableView();
		// One row per entry of the store's services array, header and footer views excluded.
		assertEquals(store.getJSONArray("services").length(), services.getAdapter().getCount() - services.getHeaderViewsCount() - services.getFooterViewsCount());

		// favourite on, then off again: kept in the local database
		LocalDataDao dao = new LocalDataDao(page);
		dao.deleteCollection(String.valueOf(shown.getShopId())); // the database helper outlives a test
		// Starting from a shop that is not a favourite makes this first click an add and the
		// second a remove, as the two toasts show.
		page.findViewById(R.id.iv_store_collection).performClick();
		assertTrue(dao.hasCollection(String.valueOf(shown.getShopId())));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.iv_store_collection).performClick();
		assertFalse(dao.hasCollection(String.valueOf(shown.getShopId())));
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());

		// call the store
		page.findViewById(R.id.iv_store_intro_phonenum).performClick();
		// The dial intent is started by the page itself.
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:" + store.getString("telephone"), call.getDataString());

		// a service opens its product detail, with the service's name and price from the service catalogue
		int first = services.getHeaderViewsCount();
		services.performItemClick(null, first, 0);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		String sku = store.getJSONArray("services").getJSONObject(0).getString("skuId");
		assertEquals(Long.parseLong(sku), detail.getLongExtra("productId", 0));
		JSONObject service = null;
		JSONArray catalogue = Start.server.data.getJSONArray("serviceSkus");
		for (int i = 0; i < catalogue.length(); i++) {
			// Scans the whole catalogue and keeps the last entry whose skuid matches the service's
			// skuId.
			service = catalogue.getJSONObject(i).getString("skuid").equals(sku) ? catalogue.getJSONObject(i) : service;
		}
		// Expected price is "¥" followed by the catalogue's p string, for example p "15.00" gives
		// "¥15.00".
		final String name = service.getString("name"), price = "¥" + service.getString("p");
		final Activity product = Start.start(detail);
		// The product page loads name and price asynchronously; waitFor paces up to 250 rounds and
		// fails with the server's log.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return name.equals(Start.text(product, R.id.tv_product_name)) && price.equals(Start.text(product, R.id.tv_product_price));
			}
		});
	}

	@Test
	public void storeCommentsShowAveragesAndPageByPull() throws Exception {
		StoreIntroActivity page = openFirstStore();
		int shopId = ((ShopItem) page.getIntent().getSerializableExtra("StoreInfo")).getShopId();
		// Comments are keyed by the shop id as a string.
		JSONArray all = Start.server.data.getJSONObject("storeComments").getJSONArray(String.valueOf(shopId));
		// More than 10 so at least a second page exists; the list shows 10 rows at first.
		assertTrue("needs more than a page of comments", all.length() > 10);
		// The count label is built from the total, for example 23 comments give "共23条评论".
		assertEquals("共" + all.length() + "条评论", ((TextView) page.findViewById(R.id.comment_num)).getText().toString());
		page.findViewById(R.id.comment).performClick();
		Activity comments = Start.start(shadowOf(page).getNextStartedActivity());
		PullToRefreshListView pull = (PullToRefreshListView) comments.findViewById(R.id.list_comment);
		waitForRows(pull.getRefreshableView(), 10);
		// Sums the environment ratings of all comments, not only the first page's.
		int environment = 0;
		for (int i = 0; i < all.length(); i++) {
			environment += all.getJSONObject(i).getInt("environment");
		}
		// The average is rounded with Math.round, for example 87 over 23 is 3.78 and shows as
		// "门店环境: 4".
		assertEquals("门店环境: " + Math.round(environment / (double) all.length()), Start.text(comments, R.id.environment));

		pull.setRefreshing(); // pull up: the rest is appended, then there is no more to pull
		waitForRows(pull.getRefreshableView(), all.length());
		assertEquals(all.length(), rows(pull.getRefreshableView()));
		assertEquals(PullToRefreshBase.Mode.DISABLED, pull.getMode());
	}

	@Test
	public void storeMapShowsStoreAndOwnPositionCallsAndOffersNavigation() throws Exception {
		StoreIntroActivity page = openFirstStore();
		page.findViewById(R.id.tv_store_intro_address).performClick();
		// The map screen is started through the application's shadow, not the store page's.
		StoreLBSActivity map = (StoreLBSActivity) Start.start(shadowOf(page.getApplication()).getNextStartedActivity());
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView_store)).getMap();
		// Markers appear once the map has loaded; up to 30 rounds.
		for (int i = 0; i < 30 && baiduMap.getMarkers().isEmpty(); i++) {
			Start.pace(1);
		}
		ShopItem store = (ShopItem) map.getIntent().getSerializableExtra("StoreInfo");
		JSONObject data = store(store.getShopId());
		// maps holds "longitude,latitude": index 1 is compared with the marker's latitude and
		// index 0 with its longitude, within 1e-6.
		String[] maps = data.getString("maps").split(",");
		assertEquals(Double.parseDouble(maps[1]), baiduMap.getMarkers().get(0).getPosition().latitude, 1e-6);
		assertEquals(Double.parseDouble(maps[0]), baiduMap.getMarkers().get(0).getPosition().longitude, 1e-6);
		// Location data on the map shows the user's own position was placed.
		assertNotNull(baiduMap.getLocationData());

		// the popup's store name calls the store
		View popup = shadowOf(map.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(data.getString("name"), ((TextView) popup.findViewById(R.id.tv_store_name)).getText().toString());
		popup.findViewById(R.id.tv_store_name).performClick();
		// Tapping the popup's store name dials the store's telephone from the map screen.
		assertEquals("tel:" + data.getString("telephone"), shadowOf(map).getNextStartedActivity().getDataString());

		// the info window starts navigation; without the map app the page offers to install it
		baiduMap.performInfoWindowClick();
		// Only that the latest alert dialog is showing is checked, not its text.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void mapButtonOfAStoresServiceOpensTheStoresMap() throws Exception {
		StoreIntroActivity page = openFirstStore();
		ShopItem shown = (ShopItem) page.getIntent().getSerializableExtra("StoreInfo");
		ListView services = ((PullToRefreshListView) page.findViewById(R.id.list)).getRefreshableView();
		services.performItemClick(null, services.getHeaderViewsCount(), 0);
		// Start.next looks for the started intent on the page, its parent, then the application,
		// pacing up to 100 rounds.
		ProductDetailActivity detail = (ProductDetailActivity) Start.next(page);
		final View mapButton = detail.findViewById(R.id.ib_serviceintro_filter);
		// The map button is shown and clickable only after the detail has loaded.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mapButton.isShown() && mapButton.isClickable();
			}
		});
		mapButton.performClick();
		// the store's map: its popup names the store and its address
		StoreLBSActivity map = (StoreLBSActivity) Start.next(detail);
		View popup = shadowOf(map.getApplication()).getLatestPopupWindow().getContentView();
		// Name and address come from the ShopItem passed along from the store page.
		assertEquals(shown.getName(), ((TextView) popup.findViewById(R.id.tv_store_name)).getText().toString());
		assertEquals(shown.getAddress(), ((TextView) popup.findViewById(R.id.tv_store_address)).getText().toString());
	}

	@Test
	public void moreServicesOfAStoreInTabsOpenProductDetail() throws Exception {
		StoreIntroActivity page = openFirstStore();
		// the page keeps this entry hidden; its click is what the page would do
		page.findViewById(R.id.layout_more_service).performClick();
		Activity more = Start.start(shadowOf(page.getApplication()).getNextStartedActivity());
		ViewPager pager = (ViewPager) more.findViewById(R.id.pager_more_service);
		// The pager's adapter is set once the categories arrive; two more rounds let its first
		// page fill its list.
		for (int i = 0; i < 30 && pager.getAdapter() == null; i++) {
			Start.pace(1);
		}
		Start.pace(2);
		JSONObject store = store(((ShopItem) page.getIntent().getSerializableExtra("StoreInfo")).getShopId());
		JSONArray services = store.getJSONArray("services");
		String names = "";
		for (int i = 0; i < services.length(); i++) {
			// catId / 100 % 10 takes the hundreds digit; names gathers the distinct digits, for
			// example 1102, 1201, 1105 give "12", length 2.
			String cat = String.valueOf(services.getJSONObject(i).getLong("catId") / 100 % 10); // catId 1201 is of cat_type 2
			if (!names.contains(cat)) {
				names += cat;
			}
		}
		// One pager page per distinct category.
		assertEquals(names.length(), pager.getAdapter().getCount());
		ListView list = (ListView) more.findViewById(R.id.list_more_service);
		assertTrue(list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(more).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		// the first tab is the store's own category (catType)
		String sku = null;
		// Walking from the end and overwriting on each match leaves the earliest service of the
		// store's catType, which the first row is expected to open.
		for (int i = services.length() - 1; i >= 0; i--) {
			if (String.valueOf(services.getJSONObject(i).getLong("catId") / 100 % 10).equals(store.getString("catType"))) {
				sku = services.getJSONObject(i).getString("skuId");
			}
		}
		assertEquals(Long.parseLong(sku), detail.getLongExtra("productId", 0));
	}

	@Test
	public void washStoresNearbyPageFilterByAreaAndOpenTheWashOfAStore() throws Exception {
		StoreListActivity stores = openWashStores();
		ListView list = storeRows(stores);
		// Counts stores offering catId 1401 within 50 km of the located position.
		int washNearby = storesNearby(1401);
		// More than 10 so the list needs a second page.
		assertTrue(washNearby > 10);
		waitForRows(list, 10);
		assertEquals(10, rows(list));
		// each row shows the store's wash price and market price
		int first = list.getHeaderViewsCount();
		// The adapter item at that position is the ShopItem, whose record gives the offered
		// services.
		JSONArray offered = store(((ShopItem) list.getAdapter().getItem(first)).getShopId()).getJSONArray("services");
		JSONObject wash = null;
		for (int i = 0; i < offered.length(); i++) {
			// Keeps the last service with catId 1401.
			wash = offered.getJSONObject(i).getLong("catId") == 1401 ? offered.getJSONObject(i) : wash;
		}
		// getView builds the row without it having to be on screen.
		View row = list.getAdapter().getView(first, null, list);
		// The row shows "¥" plus p and "市场价:¥" plus m from that service.
		assertEquals("¥" + wash.get("p"), Start.text(row, R.id.tv_store_service_price));
		assertEquals("市场价:¥" + wash.get("m"), Start.text(row, R.id.tv_store_service_market_price));
		((PullToRefreshListView) list.getParent()).setRefreshing();
		waitForRows(list, washNearby);
		assertEquals(washNearby, rows(list));

		stores.findViewById(R.id.tv_store_list_fliter).performClick();
		AdapterView<?> areas = (AdapterView<?>) shadowOf(stores.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_area_select);
		// In this popup 朝阳区 sits at position 2.
		assertEquals("朝阳区", ((NameCount) areas.getAdapter().getItem(2)).getName());
		areas.performItemClick(null, 2, 2);
		// Read again after the filter, since storeRows looks up whatever fragment the container
		// now holds.
		list = storeRows(stores);
		int inChaoyang = stores("朝阳区", 1401);
		waitForRows(list, inChaoyang);
		assertEquals(inChaoyang, rows(list));

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(stores).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(900501L, detail.getLongExtra("productId", 0));
	}

	@Test
	public void cityWithoutStoresOffersTheCooperatingCities() throws Exception {
		StoreListActivity stores = washStoresOfACityPickedInGuangzhou(1); // 上海市
		ListView list = storeRows(stores);
		int shanghai = 0;
		JSONArray all = Start.server.data.getJSONArray("stores");
		for (int i = 0; i < all.length(); i++) {
			// The trailing comma in the match keeps a longer catId such as 14010 from counting; it
			// needs another key after catId in the serialized service.
			if (all.getJSONObject(i).getString("city_name").equals("上海市") && all.getJSONObject(i).getJSONArray("services").toString().contains("\"catId\":1401,")) {
				shanghai++;
			}
		}
		waitForRows(list, shanghai);
		// At least one 上海市 wash store, so the equality check is not met by an empty list.
		assertTrue(shanghai > 0);
		assertEquals(shanghai, rows(list));
		assertTrue(Start.server.log.contains("shop 10"));
	}

	@Test
	public void cityPickedWhereNoStoresCooperateShowsAndPagesItsStores() throws Exception {
		StoreListActivity stores = washStoresOfACityPickedInGuangzhou(0); // 北京市
		View noCoop = stores.findViewById(R.id.layout_storelist_nocoop);
		ListView list = storeRows(stores);
		waitForRows(list, 10);
		// With a cooperating city picked, the no-cooperation view stays hidden.
		assertEquals(View.GONE, noCoop.getVisibility());
		// the next page is of the picked city too
		((PullToRefreshListView) list.getParent()).setRefreshing();
		int beijing = 0;
		// The 北京 total is summed over these five areas only; stores in other areas of the data
		// would not be counted.
		for (String area : new String[] {"东城区", "西城区", "朝阳区", "海淀区", "丰台区"}) {
			beijing += stores(area, 1401);
		}
		waitForRows(list, beijing);
		assertEquals(beijing, rows(list));
		assertEquals(View.GONE, noCoop.getVisibility());
	}

	/** No screen in the tree opens the car-wash page: started over the home as its intent implies; all its cards. */
	@Test
	public void washPagesCardsAllShowTheirPrices() throws Exception {
		final Activity wash = openWashPage();
		// The see-more link is shown once the cards have loaded.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wash.findViewById(R.id.tv_card_see_more).getVisibility() == View.VISIBLE;
			}
		});
		// Start.open clicks the link and builds the screen it asked for.
		Activity cards = Start.open(wash, R.id.tv_card_see_more);
		Start.pace(1);
		ListView list = ((PullToRefreshListView) cards.findViewById(R.id.list_store)).getRefreshableView();
		// the car-wash packages sold in 北京
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("五座轿车普洗", Start.text(first, R.id.tv_card_name));
		// The cards use the full-width ￥ and two decimals, unlike the ¥ on store rows.
		assertEquals("￥15.00", Start.text(first, R.id.tv_card_price));
		View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("￥49.00", Start.text(second, R.id.tv_card_price));
	}

	/** In 广州 no store cooperates (the server answers "0201"): the car-wash page's store list stops loading. */
	@Test
	public void washPageInACityWithoutStoresStopsLoading() throws Exception {
		// Set before Start.run so the app locates itself in 广州 from the start.
		inGuangzhou();
		final Activity wash = openWashPage();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// First the store request must have reached the server, so the loading view is
				// checked after an answer, not before the request.
				return Start.server.log.contains("newShop 10");
			}
		});
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wash.findViewById(R.id.layout_washcar_loading).getVisibility() == View.GONE;
			}
		});
	}

	/** The car-wash page, which no screen in the tree opens: started over the home as its intent implies. */
	static Activity openWashPage() throws Exception {
		List<Activity> reached = Start.run(5000);
		// The home screen is the frame's current embedded activity; it serves as the intent's
		// context.
		Activity home = ((MainFrameActivity) reached.get(reached.size() - 1)).getLocalActivityManager().getCurrentActivity();
		return Start.start(new Intent(home, com.jd.vehicelmanager.act.WashCarActivity.class)
				.putExtra("CataName", "洗车").putExtra("IsReal", false).putExtra("IsClearCar", true));
	}

	/** Tab 0's car-wash cell: the discounted car-wash stores. */
	static StoreListActivity openWashStores() throws Exception {
		List<Activity> reached = Start.run(5000);
		MainFrameActivity frame = (MainFrameActivity) reached.get(reached.size() - 1);
		Activity home = frame.getLocalActivityManager().getCurrentActivity();
		GridView grid = (GridView) home.findViewById(R.id.grid_servicer);
		// Cell 4 of the service grid is the car-wash cell.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		Intent next = shadowOf(home).getNextStartedActivity();
		// The embedded home may start the list through the application rather than itself, so both
		// shadows are asked.
		if (next == null) {
			next = shadowOf(home.getApplication()).getNextStartedActivity();
		}
		return (StoreListActivity) Start.start(next);
	}

	/** The list of the store list's current fragment. */
	static ListView storeRows(StoreListActivity stores) throws Exception {
		// One round first, so the current fragment has its view before the list is read.
		Start.pace(1);
		View content = stores.getSupportFragmentManager().findFragmentById(R.id.fl_store_content).getView();
		return ((PullToRefreshListView) content.findViewById(R.id.list_store)).getRefreshableView();
	}

	/** Stores within 50 km of the located position offering the service, from the server's data. */
	static int storesNearby(long catId) throws Exception {
		JSONArray all = Start.server.data.getJSONArray("stores");
		int n = 0;
		for (int i = 0; i < all.length(); i++) {
			JSONObject store = all.getJSONObject(i);
			String[] maps = store.getString("maps").split(",");
			// Differences from the reference point 39.915119, 116.403963 in radians.
			double dLat = Math.toRadians(Double.parseDouble(maps[1]) - 39.915119), dLng = Math.toRadians(Double.parseDouble(maps[0]) - 116.403963);
			// Equirectangular distance: longitude is scaled by the cosine of the reference
			// latitude and the hypotenuse multiplied by 6371 km; for example 0.1° of latitude
			// gives about 11.1 km.
			double km = 6371 * Math.hypot(dLat, dLng * Math.cos(Math.toRadians(39.915119)));
			if (km <= 50 && store.getJSONArray("services").toString().contains("\"catId\":" + catId + ",")) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void nearbyStoresOfAServiceOnTheMapNarrowToTheChosenArea() throws Exception {
		// The run prepares the app and server; the map screen is then built directly with the sku
		// extra.
		Start.run(5000);
		// opened by a service's product page (its nearby-stores button) with the service's sku
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SurroundStoreActivity.class).putExtra("skuId", "400103391");
		SurroundStoreActivity map = (SurroundStoreActivity) Start.start(open);
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView_surround_store)).getMap();
		// Counts 北京市 stores whose services contain the quoted skuId exactly.
		int inCity = storesWithSku("北京市", null, "400103391");
		waitForMarkers(baiduMap, inCity);
		assertEquals(inCity, baiduMap.getMarkers().size());

		map.findViewById(R.id.tv_surround_store_list_fliter).performClick();
		AdapterView<?> areas = (AdapterView<?>) shadowOf(map.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_area_select);
		// The area adapter arrives later; this polls up to 40 rounds of 100 ms without starting
		// services.
		for (int i = 0; i < 40 && areas.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		int chaoyang = 0;
		// Searched by name, since the area's position depends on the data.
		while (!"朝阳区".equals(((NameCount) areas.getAdapter().getItem(chaoyang)).getName())) {
			chaoyang++;
		}
		areas.performItemClick(null, chaoyang, chaoyang);
		int inArea = storesWithSku("北京市", "朝阳区", "400103391");
		waitForMarkers(baiduMap, inArea);
		// The chosen area is geocoded, and the map centre must move to the latitude at index 1 of
		// its storePlaces entry.
		assertTrue(Start.server.log.contains("/telematics/v3/geocoding"));
		assertEquals(inArea, baiduMap.getMarkers().size());
		JSONArray centre = Start.server.data.getJSONObject("storePlaces").getJSONArray("朝阳区");
		assertEquals(centre.getDouble(1), baiduMap.getMapStatus().target.latitude, 1e-6);
	}

	/**
	 * Up to 40 rounds; no assertion here, the caller checks the count.
	 */
	static void waitForMarkers(BaiduMap baiduMap, int expected) throws Exception {
		for (int i = 0; i < 40 && baiduMap.getMarkers().size() != expected; i++) {
			Start.pace(1);
		}
	}

	static int storesWithSku(String city, String area, String sku) throws Exception {
		JSONArray all = Start.server.data.getJSONArray("stores");
		int n = 0;
		for (int i = 0; i < all.length(); i++) {
			JSONObject store = all.getJSONObject(i);
			// An area of null means any area; the city must match exactly, unlike stores, which
			// matches by prefix.
			if (store.getString("city_name").equals(city) && (area == null || store.getString("area_name").equals(area))
					&& store.getJSONArray("services").toString().contains("\"skuId\":\"" + sku + "\"")) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void favouriteStoreIsListedUnderMeAndOpensItsPage() throws Exception {
		StoreIntroActivity page = openFirstStore();
		ShopItem store = (ShopItem) page.getIntent().getSerializableExtra("StoreInfo");
		LocalDataDao dao = new LocalDataDao(page);
		List<ShopItem> kept = dao.getAllCollections(); // a user without favourites (the database helper outlives a test)
		// Removes every stored favourite so the list below holds exactly the one added next; kept
		// may be null.
		for (int i = 0; kept != null && i < kept.size(); i++) {
			dao.deleteCollection(String.valueOf(kept.get(i).getShopId()));
		}
		page.findViewById(R.id.iv_store_collection).performClick();
		// Back finishes the store page so the frame is shown again.
		page.findViewById(R.id.ib_store_intro_back).performClick();
		assertTrue(page.isFinishing());

		// tab reads the frame that openStores set.
		Activity me = tab(3);
		me.findViewById(R.id.layout_my_collection_item).performClick();
		Intent next = shadowOf(me).getNextStartedActivity();
		// The me screen may start the favourites through itself or through the application.
		Activity favourites = Start.start(next != null ? next : shadowOf(me.getApplication()).getNextStartedActivity());
		ListView list = (ListView) favourites.findViewById(R.id.list_store_collection);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(favourites).getNextStartedActivity();
		assertEquals(StoreIntroActivity.class.getName(), open.getComponent().getClassName());
		// The favourites list marks where the store page was opened from with FromWhere.
		assertEquals("Collection", open.getStringExtra("FromWhere"));
		assertEquals(store.getShopId(), ((ShopItem) open.getSerializableExtra("StoreInfo")).getShopId());
	}

	@Test
	public void storesOfAServiceLeadToAStorePageWhoseChoiceIsBroadcast() throws Exception {
		List<Activity> reached = Start.run(5000);
		frame = (MainFrameActivity) reached.get(reached.size() - 1);
		Activity home = frame.getLocalActivityManager().getCurrentActivity();
		GridView grid = (GridView) home.findViewById(R.id.grid_servicer);
		grid.performItemClick(grid.getChildAt(5), 5, 5); // 内饰清洗
		StoreListActivity stores = (StoreListActivity) Start.start(shadowOf(home).getNextStartedActivity());
		ListView list = storeRows(stores);
		waitForRows(list, 10);
		assertEquals(10, rows(list));
		assertTrue(Start.server.log.contains("newShop 16"));

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		StoreIntroActivity page = (StoreIntroActivity) Start.start(shadowOf(stores).getNextStartedActivity());
		// The store's name arrives asynchronously; up to 30 rounds.
		for (int i = 0; i < 30 && ((TextView) page.findViewById(R.id.tv_store_name)).getText().length() == 0; i++) {
			Start.pace(1);
		}
		page.findViewById(R.id.tv_select_store).performClick();
		Intent chosen = null;
		// Keeps the last broadcast with the storeinfochange action.
		for (Intent sent : shadowOf(page.getApplication()).getBroadcastIntents()) {
			if ("storeinfochange".equals(sent.getAction())) {
				chosen = sent;
			}
		}
		assertNotNull(chosen);
		ShopItem store = (ShopItem) page.getIntent().getSerializableExtra("StoreInfo");
		assertEquals(store.getShopId(), ((ShopItem) chosen.getSerializableExtra("StoreEntity")).getShopId());
		// Choosing the store finishes both the store page and the list that opened it.
		assertTrue(page.isFinishing());
		assertTrue(stores.isFinishing());
	}

	@Test
	public void storesTabInACityWithoutStoresSaysSo() throws Exception {
		// Set before openStores so the run starts in 广州.
		inGuangzhou();
		SellerActivity seller = openStores();
		View noData = list(seller).getView().findViewById(R.id.layout_goodlist_nodata);
		for (int i = 0; i < 30 && noData.getVisibility() != View.VISIBLE; i++) {
			Start.pace(1);
		}
		assertEquals(View.VISIBLE, noData.getVisibility());
		assertEquals(0, rows(seller));
		// An empty city shows the no-data view, not the loading-failure one.
		assertEquals(View.GONE, list(seller).getView().findViewById(R.id.layout_goodlist_loading_failure).getVisibility());
	}

	static int rows(ListView listView) {
		return listView.getAdapter() == null ? 0 : listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

	/**
	 * Up to 50 rounds; no assertion here, the caller checks the count.
	 */
	static void waitForRows(ListView listView, int expected) throws Exception {
		for (int i = 0; i < 50 && rows(listView) != expected; i++) {
			Start.pace(1);
		}
	}

	/** Opens tab 1 and the first store of its list, waiting for the store page's services. */
	static StoreIntroActivity openFirstStore() throws Exception {
		SellerActivity seller = openStores();
		ListView listView = ((PullToRefreshListView) list(seller).getView().findViewById(R.id.list_good)).getRefreshableView();
		listView.performItemClick(null, listView.getHeaderViewsCount(), 0);
		StoreIntroActivity page = (StoreIntroActivity) Start.start(shadowOf(seller).getNextStartedActivity());
		ListView services = ((PullToRefreshListView) page.findViewById(R.id.list)).getRefreshableView();
		// Up to 200 rounds, about 20 s, until the services list has rows beyond its header and
		// footer views and the store name is set.
		for (int i = 0; i < 200 && (services.getAdapter().getCount() <= services.getHeaderViewsCount() + services.getFooterViewsCount()
				|| ((TextView) page.findViewById(R.id.tv_store_name)).getText().length() == 0); i++) {
			Start.pace(1);
		}
		return page;
	}

	static void waitForRows(SellerActivity seller, int expected) throws Exception {
		for (int i = 0; i < 50 && rows(seller) != expected; i++) {
			Start.pace(1);
		}
	}

	/**
	 * Linear search by jd_shopid; null when no store has that id.
	 */
	static JSONObject store(int shopId) throws Exception {
		JSONArray all = Start.server.data.getJSONArray("stores");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("jd_shopid") == shopId) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** The user is in 广州, a city where no store cooperates. */
	static void inGuangzhou() {
		// These properties stay set until stopServer clears them after the test.
		System.setProperty("baidu.location.latitude", "23.129163");
		System.setProperty("baidu.location.longitude", "113.264435");
		System.setProperty("baidu.location.city", "广州市");
	}

	/**
	 * In 广州: the wash stores say no store cooperates, and the change-city button lists the two cooperating cities;
	 * the one at the position is picked and handed back to the store list.
	 */
	static StoreListActivity washStoresOfACityPickedInGuangzhou(int position) throws Exception {
		inGuangzhou();
		StoreListActivity stores = openWashStores();
		View noCoop = stores.findViewById(R.id.layout_storelist_nocoop);
		for (int i = 0; i < 30 && noCoop.getVisibility() != View.VISIBLE; i++) {
			Start.pace(1);
		}
		assertEquals(View.VISIBLE, noCoop.getVisibility());
		stores.findViewById(R.id.btn_change_city).performClick();
		Intent pick = shadowOf(stores).getNextStartedActivity();
		Activity cities = Start.start(pick);
		ListView cityList = (ListView) cities.findViewById(R.id.list_coop_city);
		for (int i = 0; i < 30 && (cityList.getAdapter() == null || cityList.getAdapter().getCount() == 0); i++) {
			Start.pace(1);
		}
		// Exactly two cooperating cities are listed.
		assertEquals(2, cityList.getAdapter().getCount());
		cityList.performItemClick(null, position, position);
		// Picking a city finishes the picker with a result.
		assertTrue(cities.isFinishing());
		// The picker's result is handed to the store list by hand, as the system would on its
		// return.
		shadowOf(stores).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		return stores;
	}

	/** Stores of the located city (北京) in the area offering the service (0 = any), from the server's data. */
	static int stores(String area, long catId) throws Exception {
		JSONArray all = Start.server.data.getJSONArray("stores");
		int n = 0;
		for (int i = 0; i < all.length(); i++) {
			JSONObject store = all.getJSONObject(i);
			// The prefix matches both 北京 and 北京市; the area must match exactly, and catId 0 accepts
			// any service.
			if (store.getString("city_name").startsWith("北京") && store.getString("area_name").equals(area)
					&& (catId == 0 || store.getJSONArray("services").toString().contains("\"catId\":" + catId + ","))) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Depth-first in layout order, not descending into a TabBarButton; the same walk as
	 * StartTest's, into a list of plain views.
	 */
	static void collect(View v, List<View> tabs) {
		if (v instanceof TabBarButton) {
			tabs.add(v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), tabs);
			}
		}
	}
}
