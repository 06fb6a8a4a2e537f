/*
 * Robolectric tests that drive the app's product screens through their views. The screens covered
 * are the battery and tyre lists from the home grid, the product detail page and the spec popup,
 * area picker, cart, buy page, store list, checkout, comments, accessories, flash sale,
 * full-screen images and maintenance set that the tests reach from it or start directly. Most
 * tests first store a car with saveCar, then start the app with Start.run and reach its home tab
 * through home. From there they click views and take whatever screen opens next from Start.next.
 * Because list rows, prices and stock arrive after a screen opens, each check that depends on
 * loaded data is wrapped in a Start.waitFor condition, and some tests also check request entries
 * in Start.server.log. The static helpers at the end walk view trees, unwrap pull-to-refresh lists
 * and read CarOrder rows, and they are shared by every test here.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.vehicelmanager.act.BatteryListActivity;
import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import com.jd.vehicelmanager.act.StoreIntroActivity;
import com.jd.vehicelmanager.act.StoreListActivity;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.frame.MainFrameActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Product jobs: goods lists reached from the home grid, the product detail page and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	/**
	 * JUnit runs this after every test, whether it passed or failed, so the server each run uses
	 * is stopped before the next test starts the app again.
	 */
	@After
	public void stopServer() {
		Start.stopServer();
	}

	/**
	 * The fixed 360x640dp xhdpi screen is what makes the inWindow checks below meaningful: which
	 * views fit above the fold depends on the window height.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void batteryFromHomeGridShowsListThenProductDetail() throws Exception {
		// Model "2011" is the saved car whose batteries, brands and stock the list and detail
		// pages load.
		Activity home = home("2011");
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.grid_servicer);
		// Grid cell 2 is the battery cell; batteryDetail clicks the same cell.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		final BatteryListActivity list = (BatteryListActivity) Start.next(home);
		final ListView rows = list(list, R.id.list_good);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The condition checks the third row's extra (its stock text), not just the row
				// count, so the stock assertions below never read a row whose extra is still null.
				return items(rows).size() == 3 && items(rows).get(2).getExtra() != null;
			}
		});
		// the car's batteries, best sellers first, with the stock of the saved area (Beijing)
		assertEquals("骆驼蓄电池 55Ah", items(rows).get(0).getId());
		assertEquals("无货", items(rows).get(0).getExtra());
		assertEquals("有货", items(rows).get(1).getExtra());
		// rowView builds the row from the adapter rather than taking a laid-out child, so the
		// click works whether or not that row is on screen.
		rows.performItemClick(rowView(rows, 2), 2, 2);
		final ProductDetailActivity detail = (ProductDetailActivity) Start.next(list);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The detail page fills its name after loading, so the test waits on it before
				// reading the price and rating.
				return "瓦尔塔蓄电池 蓝标 60Ah".equals(text(detail.getWindow().getDecorView(), R.id.tv_product_name));
			}
		});
		final View page = detail.getWindow().getDecorView();
		assertEquals("¥498.00", text(page, R.id.tv_product_price));
		assertEquals("好评度50%", text(page, R.id.tv_comment_rate));
		// in the window: the name, the price and the pictures; no "no data" or failure over them; a scroll reaches the comments
		assertEquals(3, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.pager_product_piclist)).getAdapter().getCount());
		for (int id : new int[] { R.id.pager_product_piclist, R.id.tv_product_name, R.id.tv_product_price }) {
			assertTrue(inWindow(detail.findViewById(id)));
		}
		assertFalse(detail.findViewById(R.id.layout_productdetail_nodata).isShown());
		assertFalse(detail.findViewById(R.id.layout_productdetail_loading_failure).isShown());
		final ListView comments = (ListView) detail.findViewById(R.id.list_recommend_comment);
		// Waiting for a non-zero height as well as four comments makes sure the list has been laid
		// out. Without that, the inWindow(comments) check below would be false only because the
		// view has zero size.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comments.getAdapter() != null && comments.getAdapter().getCount() == 4 && comments.getHeight() > 0;
			}
		});
		// Before the scroll, the comments sit below the 640dp window.
		assertFalse(inWindow(comments));
		android.widget.ScrollView scroll = (android.widget.ScrollView) detail.findViewById(R.id.productscroll);
		scroll.setSmoothScrollingEnabled(false); // no frames are drawn here to run an animation
		scroll.fullScroll(View.FOCUS_DOWN);
		Start.pace(1);
		assertTrue(inWindow(comments));
		// The Beijing stock text is filled separately from the product data, so it gets its own
		// wait.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "有货".equals(text(page, R.id.hasproduct));
			}
		});

		// colour and size: the other size of the same battery
		detail.findViewById(R.id.layout_standard).performClick();
		// The spec chooser is a PopupWindow, not an activity, so its content is read from the
		// latest popup that Robolectric's application shadow recorded.
		final View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return withText(popup, "70Ah") != null;
			}
		});
		// Picking the other size reloads the whole page for that product: name, price and pictures
		// all change.
		withText(popup, "70Ah").performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "瓦尔塔蓄电池 蓝标 70Ah".equals(text(page, R.id.tv_product_name));
			}
		});
		assertEquals("¥568.00", text(page, R.id.tv_product_price));
		// the 70Ah has one picture, and one dot under it
		assertEquals(1, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.pager_product_piclist)).getAdapter().getCount());
		// The dot row under the pager has one child per picture, so it must match the pager's
		// count of 1.
		assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.point_layout)).getChildCount());

		// stock in another delivery area: Shanghai has none of it
		detail.findViewById(R.id.layout_address).performClick();
		final Activity area = Start.next(detail);
		// Each pickRow waits for the next level's rows to load before tapping, so the four levels
		// are picked strictly in order; the picker finishes after the last one.
		for (String name : new String[] { "上海", "徐汇区", "城区", "漕河泾" }) {
			pickRow(area, name);
		}
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return area.isFinishing();
			}
		});
		// Robolectric does not hand an activity result back by itself.
		// getNextStartedActivityForResult supplies the intent the detail page used to start the
		// picker, so that receiveResult can match it to its request code and call the detail
		// page's onActivityResult with the picker's code and data.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, shadowOf(area).getResultCode(),
				shadowOf(area).getResultIntent());
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "无货".equals(text(page, R.id.hasproduct));
			}
		});
		// The address line is the four picked names joined with no separator.
		assertEquals("上海徐汇区城区漕河泾", text(page, R.id.tv_address));
	}

	@Test
	public void batteryBrandFilterListsThatBrandsBatteries() throws Exception {
		Activity home = home("2011");
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.grid_servicer);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		final BatteryListActivity list = (BatteryListActivity) Start.next(home);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return items(list(list, R.id.list_good)).size() == 3;
			}
		});
		list.findViewById(R.id.tv_brand_fliter).performClick();
		final View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// One-element arrays let the anonymous Callable pass out the grid and position it found,
		// since captured locals must be final.
		final AdapterView<?>[] brands = { null };
		final int[] varta = { -1 };
		Start.waitFor(new Callable<Boolean>() { // the brands of the car's batteries arrive
			public Boolean call() {
				// Every AdapterView in the popup is searched, so the test does not depend on which
				// grid holds the brands. The condition stays false until a TimedRecord titled 瓦尔塔
				// has arrived.
				for (AdapterView<?> g : all(filter, AdapterView.class, new java.util.ArrayList<AdapterView>())) {
					for (int i = 0; g.getAdapter() != null && i < g.getAdapter().getCount(); i++) {
						Object item = g.getAdapter().getItem(i);
						if (item instanceof TimedRecord && "瓦尔塔".equals(((TimedRecord) item).getTitle())) {
							brands[0] = g;
							varta[0] = i;
							return true;
						}
					}
				}
				return false;
			}
		});
		// A null view is allowed here: only the position and id reach the grid's item-click
		// listener.
		brands[0].performItemClick(null, varta[0], varta[0]);
		filter.findViewById(R.id.btn_search_good_filter_confirm).performClick();
		// Confirming the filter starts the same list class again with the filter in the intent,
		// rather than filtering in place.
		Intent filtered = Start.nextIntent(list);
		assertEquals(BatteryListActivity.class.getName(), filtered.getComponent().getClassName());
		// the list on top is single top, as its manifest entry says: the system hands it the filter as a new intent
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
				list.getPackageManager().getActivityInfo(filtered.getComponent(), 0).launchMode);
		// onNewIntent is protected, so it is invoked reflectively on the existing list, doing by
		// hand what the system does for a single-top activity instead of creating a second
		// instance.
		ReflectionHelpers.callInstanceMethod(list, "onNewIntent", ClassParameter.from(Intent.class, filtered));
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(list(list, R.id.list_good)).size() == 2;
			}
		});
		for (String name : names(list(list, R.id.list_good))) {
			// The failing name is the assertion message, so a wrong brand is shown directly.
			assertTrue(name, name.startsWith("瓦尔塔"));
		}
	}

	@Test
	public void signedInUserAddsProductToCart() throws Exception {
		saveCar("2011");
		// LoginSteps.frame takes the main frame from the activities that Start.run reached. After
		// sign-in, tab 0 is the home tab whose current activity holds the service grid.
		MainFrameActivity frame = LoginSteps.frame(Start.run(6000));
		LoginSteps.registerAndLogIn(frame);
		LoginSteps.tab(frame, 0);
		final ProductDetailActivity detail = batteryDetail(frame.getLocalActivityManager().getCurrentActivity(), 2);
		final View page = detail.getWindow().getDecorView();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "有货".equals(text(page, R.id.hasproduct));
			}
		});
		// For a signed-in user a battery's action button is add-to-cart, unlike a tyre, whose
		// button (see tyreBuyPage) is buy-now.
		assertEquals("加入购物车", text(page, R.id.btn_product_detail_action));
		detail.findViewById(R.id.btn_product_detail_action).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "成功添加到购物车".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			}
		});
		// A successful add shows the cart badge layout with a count of 1.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.imag_lay).getVisibility());
		assertEquals("1", text(page, R.id.cart_num));
		assertTrue(Start.server.log.contains("cartOperate "));
	}

	@Test
	public void productCommentsByScoreAndPictureTextPages() throws Exception {
		final ProductDetailActivity detail = batteryDetail(home("2011"), 2);
		detail.findViewById(R.id.layout_comment).performClick();
		Activity comments = Start.next(detail);
		// the tab of poor comments holds the one poor comment
		android.support.v4.view.ViewPager pager = find(comments, android.support.v4.view.ViewPager.class);
		// Page 3 of the comments pager is the poor-comments tab, per the comment above; its list
		// loads once that tab is selected.
		pager.setCurrentItem(3);
		final View tabs = comments.getWindow().getDecorView();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// listed only looks at shown lists, so the match must come from the visible tab.
				return listed(tabs, "包装有破损");
			}
		});
		assertTrue(Start.server.log.contains("skucomment 50"));

		// layout_detail opens the picture-and-text page, a WebView whose loaded URL ends in the
		// product id 100101, the same id that fullScreenProductImages passes in.
		detail.findViewById(R.id.layout_detail).performClick();
		Activity pictureText = Start.next(detail);
		android.webkit.WebView web = find(pictureText, android.webkit.WebView.class);
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/100101.html"));
	}

	@Test
	public void tyresForTheCarFromHomeGridFrontThenRear() throws Exception {
		// tyreList returns once the front-size list has rows, so the names can be read at once.
		final com.jd.vehicelmanager.act.GoodsListActivity list = tyreList(home("2011"));
		final ListView rows = list(list, R.id.list_good);
		// the car has other sizes front and rear: the front size first, best sellers first
		assertEquals(java.util.Arrays.asList("米其林轮胎 浩悦 205/55R16", "普利司通轮胎 ER33 205/55R16"), names(rows));
		// Switching to the rear radio reloads the list for the rear size, so the check waits for
		// the new single row.
		list.findViewById(R.id.radio_behind_tyre).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(list(list, R.id.list_good)).equals(java.util.Arrays.asList("米其林轮胎 浩悦 225/45R17"));
			}
		});
	}

	/** A signed-in user's tyre of the car, its product page's buy button: the buy page. */
	static Activity tyreBuyPage() throws Exception {
		saveCar("2011");
		MainFrameActivity frame = LoginSteps.frame(Start.run(6000));
		LoginSteps.registerAndLogIn(frame);
		LoginSteps.tab(frame, 0);
		// The frame's current activity is the home tab, which tyreList needs for its grid.
		com.jd.vehicelmanager.act.GoodsListActivity list = tyreList(frame.getLocalActivityManager().getCurrentActivity());
		ListView rows = list(list, R.id.list_good);
		// Position 2 opens the tyre that the checkout later lists as 普利司通轮胎 ER33 205/55R16.
		rows.performItemClick(rowView(rows, 2), 2, 2);
		final ProductDetailActivity detail = (ProductDetailActivity) Start.next(list);
		final View page = detail.getWindow().getDecorView();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "有货".equals(text(page, R.id.hasproduct));
			}
		});
		// A tyre's action button is buy-now, so it opens a buy page instead of adding to the cart.
		assertEquals("立即购买", text(page, R.id.btn_product_detail_action));
		detail.findViewById(R.id.btn_product_detail_action).performClick();
		Activity buy = Start.next(detail);
		// ¥589.00 is the single-tyre price; the checkout total in the store test is two of these.
		assertEquals("¥589.00", text(buy.getWindow().getDecorView(), R.id.tv_tyre_price));
		return buy;
	}

	@Test
	public void signedInUserBuysTyreWithoutStoreIntoCart() throws Exception {
		Activity buy = tyreBuyPage();
		buy.findViewById(R.id.btn_add).performClick(); // three tyres
		buy.findViewById(R.id.btn_add).performClick();
		// With no store chosen, paying adds the tyres to the cart and opens the cart; the next
		// test chooses a store and reaches the checkout instead.
		buy.findViewById(R.id.tv_change_tyre_go_pay).performClick();
		final Activity cart = Start.next(buy);
		assertEquals(com.jd.vehicelmanager.carttemp.ShoppingCartActivity.class, cart.getClass());
		assertEquals("成功添加到购物车", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count field of the cart list's first row must read 3, matching the two extra
				// taps on top of the starting count.
				return "3".equals(text(cart.findViewById(R.id.listview), R.id.product_et_num));
			}
		});
	}

	@Test
	public void tyreWithAnInstallStoreChosenFromTheStoreListGoesToTheCheckout() throws Exception {
		Activity buy = tyreBuyPage();
		buy.findViewById(R.id.btn_add).performClick(); // two tyres
		StoreListActivity stores = (StoreListActivity) Start.open(buy, R.id.layout_select_store);
		final ListView list = StoresTabTest.storeRows(stores);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The condition waits until there is at least one store row beyond the list's
				// header and footer views.
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		// The list adapter places header rows first, so the first store sits at the index equal to
		// the header count.
		int first = list.getHeaderViewsCount();
		ShopItem store = (ShopItem) list.getAdapter().getItem(first);
		// Rendering that row must show the same name as its ShopItem, which ties the bean to what
		// the user sees.
		assertEquals(store.getName(), text(list.getAdapter().getView(first, null, list), R.id.tv_store_name));
		list.performItemClick(null, first, 0);
		final StoreIntroActivity page = (StoreIntroActivity) Start.next(stores);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(page.getWindow().getDecorView(), R.id.tv_store_name).length() > 0;
			}
		});
		// Selecting the store on its intro page returns to the buy page, which must then show the
		// store's name.
		page.findViewById(R.id.tv_select_store).performClick();
		Start.pace(1);
		assertEquals(store.getName(), text(buy.getWindow().getDecorView(), R.id.tv_store_name));
		final RealOrderDetailActivity checkout = (RealOrderDetailActivity) Start.open(buy, R.id.tv_change_tyre_go_pay);
		// the server settles the tyres: two at ¥589, no freight from ¥99
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return withText(checkout.getWindow().getDecorView(), "¥1178.00") != null;
			}
		});
		// the checkout's goods page: the tyre, its price and count, and the install store
		View goods = Start.open(checkout, R.id.tv_real_order_detail_area).getWindow().getDecorView();
		ListView lines = (ListView) goods.findViewById(R.id.list_good_detail);
		View line = lines.getAdapter().getView(0, null, lines);
		assertEquals("普利司通轮胎 ER33 205/55R16", text(line, R.id.tv_good_name));
		assertEquals("¥589.00", text(line, R.id.tv_good_price));
		// The line shows count 2 and the unit price, and the checkout's ¥1178.00 is 2 × 589.
		assertEquals("数量：2", text(line, R.id.tv_good_num));
		assertEquals(store.getName(), text(goods, R.id.tv_good_detail_store_name));
		CartTest.payment(checkout, "1178");
	}

	/** No screen in the tree opens it (the home sections would): started as they would, for the saved car. */
	@Test
	public void accessoriesForTheCarByCategoryThenProduct() throws Exception {
		Activity home = home("2011");
		// The extra key is spelled carModleId, exactly as the screen reads it.
		Intent open = new Intent(home, com.jd.vehicelmanager.act.MoreAccessoriesActivity.class).putExtra("carModleId", "2011");
		final Activity more = Start.start(open);
		final AdapterView<?> grid = (AdapterView<?>) more.findViewById(R.id.gridview);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The category grid is complete at 8 cells; cell 7 is the wipers category.
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 8;
			}
		});
		// wipers: the category's goods list, then a product of it
		grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7);
		final com.jd.vehicelmanager.act.GoodsListActivity list = (com.jd.vehicelmanager.act.GoodsListActivity) Start.next(more);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(list(list, R.id.list_good)).equals(java.util.Arrays.asList("博世风翼雨刷 对装"));
			}
		});
		ListView rows = list(list, R.id.list_good);
		// Row position 1 opens the single wiper product, priced ¥129.00.
		rows.performItemClick(rowView(rows, 1), 1, 1);
		final ProductDetailActivity detail = (ProductDetailActivity) Start.next(list);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "¥129.00".equals(text(detail.getWindow().getDecorView(), R.id.tv_product_price));
			}
		});
	}

	/** No screen in the tree opens it: started with the product's id as a caller would. */
	@Test
	public void fullScreenProductImages() throws Exception {
		// With null, saveCar stores nothing, so the app starts with no car.
		Activity home = home(null);
		final Activity pager = Start.start(new Intent(home, com.jd.vehicelmanager.act.ImagePagerActivity.class).putExtra("GoodId", 100101L));
		final android.support.v4.view.ViewPager images = find(pager, android.support.v4.view.ViewPager.class);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return images.getAdapter() != null && images.getAdapter().getCount() == 3;
			}
		});
		assertTrue(Start.server.log.contains("wareMessage 31"));
	}

	/** No screen in the tree opens the flash sale (the home section would); its search box leads to the product search. */
	@Test
	public void flashSaleByCategoryThenKeywordSearch() throws Exception {
		Activity home = home(null);
		final Activity sale = Start.start(new Intent(home, com.jd.vehicelmanager.act.SpecialSellingActivity.class));
		final android.support.v4.view.ViewPager tabs = (android.support.v4.view.ViewPager) sale.findViewById(R.id.pager);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3;
			}
		});
		// Start.find returns a GridView under the pager: the tab that is loaded, which must end up
		// holding one product.
		final AdapterView<?> goods = Start.find(tabs, android.widget.GridView.class);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return goods.getAdapter() != null && goods.getAdapter().getCount() == 1;
			}
		});
		sale.findViewById(R.id.searchlayout).performClick();
		final Activity search = Start.next(sale);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The search page shows 轮胎 as a clickable keyword once its keywords load; tapping
				// it runs the search.
				return withText(search.getWindow().getDecorView(), "轮胎") != null;
			}
		});
		withText(search.getWindow().getDecorView(), "轮胎").performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listed(search.getWindow().getDecorView(), "普利司通轮胎 ER33 205/55R16");
			}
		});
		assertTrue(Start.server.log.contains("jdsearch 3"));
	}

	/** The maintenance list (another part's screen) opens a set item (itemType 0) so; its buy button shows the recommended set. */
	@Test
	public void recommendedMaintenanceSetOfAProduct() throws Exception {
		Activity home = home("2011");
		// The extras are set as the maintenance list would set them: productId, itemType 0,
		// FromFlag 3 and the saved car's modelId.
		Intent open = new Intent(home, ProductDetailActivity.class).putExtra("productId", 100301L).putExtra("itemType", 0)
				.putExtra("FromFlag", 3).putExtra("modelId", "2011");
		final ProductDetailActivity detail = (ProductDetailActivity) Start.start(open);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "¥399.00".equals(text(detail.getWindow().getDecorView(), R.id.tv_product_price));
			}
		});
		detail.findViewById(R.id.btn_product_detail_action).performClick();
		final Activity set = Start.next(detail);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The set page lists its items in a list; the labour-fee row proves the set for
				// this product was loaded.
				return listed(set.getWindow().getDecorView(), "机油更换工时费");
			}
		});
		assertTrue(Start.server.log.contains("newServiceDetail 50"));
	}

	// ---- helpers ----

	/** From the home tab: the tyre grid cell, then "my car's tyres": the goods list once it shows its first goods. */
	static com.jd.vehicelmanager.act.GoodsListActivity tyreList(Activity home) throws Exception {
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.grid_servicer);
		// Grid cell 1 is the tyre cell; it opens a chooser page whose "my car's tyres" entry leads
		// to the goods list.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Activity select = Start.next(home);
		select.findViewById(R.id.select_my_car_tyre).performClick();
		com.jd.vehicelmanager.act.GoodsListActivity list = (com.jd.vehicelmanager.act.GoodsListActivity) Start.next(select);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return items(list(list, R.id.list_good)).size() > 0;
			}
		});
		return list;
	}

	/**
	 * names returns the names of the product rows only, in list order, because items already drops
	 * header and footer rows.
	 */
	static List<String> names(ListView rows) {
		List<String> names = new java.util.ArrayList<String>();
		for (CarOrder item : items(rows)) {
			names.add(item.getId());
		}
		return names;
	}


	/** From the home tab: the battery grid cell, then the product of the list row given. */
	static ProductDetailActivity batteryDetail(Activity home, int row) throws Exception {
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.grid_servicer);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		BatteryListActivity list = (BatteryListActivity) Start.next(home);
		final ListView rows = list(list, R.id.list_good);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than one product row must be loaded before a row is opened.
				return items(rows).size() > 1;
			}
		});
		rows.performItemClick(rowView(rows, row), row, row);
		final ProductDetailActivity detail = (ProductDetailActivity) Start.next(list);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The condition is any non-empty name, so the caller gets a detail page that has
				// loaded its product.
				return text(detail.getWindow().getDecorView(), R.id.tv_product_name).length() > 0;
			}
		});
		return detail;
	}


	/** The app started with a car saved (model id), on its home tab. */
	static Activity home(String modelId) throws Exception {
		saveCar(modelId);
		// Start.run(6000) returns the activities reached in order. The last one is the main frame,
		// whose LocalActivityManager holds the current tab's activity.
		List<Activity> reached = Start.run(6000);
		MainFrameActivity frame = (MainFrameActivity) reached.get(reached.size() - 1);
		return frame.getLocalActivityManager().getCurrentActivity();
	}

	/** A car of the model saved as the user's current one, as the car pages leave it. */
	static void saveCar(String modelId) {
		// A null model id saves nothing, which leaves the app with no car.
		if (modelId != null) {
			VehicleModel car = new VehicleModel();
			car.setModelId(modelId);
			car.setModelName("1.6L");
			car.setBrandName("大众");
			car.setSeriesName("朗逸");
			// setDefaultDis(1) is part of the stored car record, set here the same way the car
			// pages leave it.
			car.setDefaultDis(1);
			// The car goes into the installed app's local database before Start.run, so it is in
			// place when the app starts.
			new LocalDataDao(Start.installed()).saveVehicle(car);
		}
	}

	/** Whether a shown list under root has a row showing the text. */
	static boolean listed(View root, String text) {
		for (ListView list : all(root, ListView.class, new java.util.ArrayList<ListView>())) {
			// Each row is built through getView with no recycled view, so rows scrolled out of
			// sight count as well; lists that are not shown are skipped.
			for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (withText(list.getAdapter().getView(i, null, list), text) != null) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether some of the view shows in the window. */
	static boolean inWindow(View v) {
		// getGlobalVisibleRect returns false when the view is clipped away entirely, for example
		// by the scroll view above it.
		return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
	}

	static View withText(View v, String text) {
		// The match is on the whole text, not a part of it. The search is depth-first in child
		// order, so the first matching view wins, and null means no match.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the row of the shown list whose item is named so, once the list has it. */
	static void pickRow(final Activity a, final String name) throws Exception {
		final int[] at = { -1 };
		final ListView[] in = { null };
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only shown lists are searched, and only BookingOption items with exactly this
				// name match. The condition stays false until the level that holds the name has
				// loaded.
				for (ListView list : all(a.getWindow().getDecorView(), ListView.class, new java.util.ArrayList<ListView>())) {
					for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
						Object item = list.getAdapter().getItem(i);
						if (item instanceof com.jd.vehicelmanager.bean.BookingOption
								&& name.equals(((com.jd.vehicelmanager.bean.BookingOption) item).getName())) {
							at[0] = i;
							in[0] = list;
							return true;
						}
					}
				}
				return false;
			}
		});
		// The row is tapped at the position found, with a freshly built row view.
		in[0].performItemClick(rowView(in[0], at[0]), at[0], at[0]);
	}

	static <T> List<T> all(View v, Class<T> type, List<T> found) {
		// The root itself is included; views are added in depth-first pre-order into the caller's
		// list, which is also what is returned.
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				all(((android.view.ViewGroup) v).getChildAt(i), type, found);
			}
		}
		return found;
	}

	static <T> T find(Activity a, Class<T> type) {
		return Start.find(a.getWindow().getDecorView(), type);
	}

	static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// A missing id gives null. A view that is not a ListView must be a PullToRefreshListView,
		// whose inner list is returned; any other type fails the cast.
		return v == null ? null : v instanceof ListView ? (ListView) v : ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView();
	}

	/** The list's rows that are products (no header or footer). */
	static List<CarOrder> items(ListView list) {
		List<CarOrder> items = new java.util.ArrayList<CarOrder>();
		// A null list or adapter gives an empty result, and rows whose item is not a CarOrder
		// (header, footer) are skipped.
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof CarOrder) {
				items.add((CarOrder) list.getAdapter().getItem(i));
			}
		}
		return items;
	}

	static View rowView(ListView list, int position) {
		// The row is inflated fresh with no recycled view, so any adapter position can be clicked,
		// laid out or not.
		View row = list.getAdapter().getView(position, null, list);
		return row;
	}

	static String text(View root, int id) {
		View v = root.findViewById(id);
		// Null when the id is missing or the view is not a TextView.
		return v instanceof TextView ? ((TextView) v).getText().toString() : null;
	}
}
