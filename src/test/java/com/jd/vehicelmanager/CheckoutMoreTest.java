/*
 * Robolectric tests that drive a signed-in app through its screens to the service cart, and to the
 * invoice page of the goods checkout. They check views, toasts and the request log of the server
 * held by Start. serviceCart and invoicePage are shared navigation helpers. serviceCart goes from
 * the home tab to the first promotion, then an item link in the web page, then the service page's
 * pay button. invoicePage opens the invoice screen and waits until its content list has three
 * rows. The service-cart tests sign in through LoginSteps, the invoice test starts from
 * CartTest.checkout, and stopServer runs after every test.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.act.PayMentActivity;
import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import com.jd.vehicelmanager.act.ServiceIntroActivity;
import com.jd.vehicelmanager.act.ShoppingCartActivity;
import com.jd.vehicelmanager.act.StoreIntroActivity;
import com.jd.vehicelmanager.act.StoreListActivity;
import com.jd.vehicelmanager.act.VirtualOrderDetailActivity;
import com.jd.vehicelmanager.act.WebActivity;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.frame.MainFrameActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The service cart (act/ShoppingCartActivity) reached from a service page, and the invoice shown at the goods checkout. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutMoreTest {

	/**
	 * JUnit runs this after every test, including one whose assertion failed, so the server from
	 * Start.run is stopped either way.
	 */
	@After
	public void stopServer() {
		Start.stopServer();
	}

	/**
	 * Home tab, a promotion, the link of a service in its page (the page's link to item 900201), the service page's
	 * pay button: the service cart.
	 */
	static ShoppingCartActivity serviceCart(MainFrameActivity frame, String skuId) throws Exception {
		// Tab 0 is the home. The home activity lives in the frame's LocalActivityManager, so it is
		// fetched from there and not from the frame itself.
		LoginSteps.tab(frame, 0);
		Activity home = frame.getLocalActivityManager().getCurrentActivity();
		final LinearLayout promotions = (LinearLayout) home.findViewById(R.id.layout_main_promotion);
		// Promotion rows are added after the home has loaded its data; clicking before a child
		// exists would call performClick on a null child.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return promotions.getChildCount() > 0;
			}
		});
		promotions.getChildAt(0).performClick();
		WebActivity page = (WebActivity) Start.next(home);
		WebView web = (WebView) page.findViewById(R.id.webview_web);
		// Handing the item URL to the page's WebViewClient plays the user's tap on a link. A true
		// result means the app handled the URL itself, here by starting the service page that
		// Start.next returns.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://promo.example/item/" + skuId + ".html"));
		ServiceIntroActivity intro = (ServiceIntroActivity) Start.next(page);
		// The result is cast, so if a different screen opens, the helper fails with a
		// ClassCastException instead of returning it.
		return (ShoppingCartActivity) Start.open(intro, R.id.btn_sele_pay);
	}

	@Test
	public void serviceCartPicksTheNearestStoreAndGoesToAnUnpaidPayment() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		LoginSteps.registerAndLogIn(frame);
		// Item 900201 is one that stores offer; the next test uses 900102, which none offers.
		final ShoppingCartActivity cart = serviceCart(frame, "900201");
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cart.findViewById(R.id.layout_store_info).getVisibility() == View.VISIBLE;
			}
		});
		// The whole log is the failure message, so a miss shows which requests were actually made.
		assertTrue(Start.server.log.toString(), Start.server.log.contains("shop 60"));
		// the nearest of the stores that offer the service, from the position of the location stand-in
		assertEquals("卡丁汽车美容店（海淀区店）", Start.text(cart, R.id.tv_store_name));
		assertEquals("最近服务门店", Start.text(cart, R.id.tv_sele_store_tip));

		// the user picks another store offering the service from the store list, on its page
		StoreListActivity stores = (StoreListActivity) Start.open(cart, R.id.layout_select_store);
		Start.pace(1);
		View content = stores.getSupportFragmentManager().findFragmentById(R.id.fl_store_content).getView();
		final ListView list = ((PullToRefreshListView) content.findViewById(R.id.list_store)).getRefreshableView();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for more rows than headers plus one, so that position headers+1 exists.
				// With one header, the count must be at least 3, and position 2 is clicked.
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1;
			}
		});
		// A null view still reaches the list's OnItemClickListener. Position headers+1 skips the
		// header rows and the first store row.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		final StoreIntroActivity page = (StoreIntroActivity) Start.next(stores);
		// The expected name is read from the ShopItem the store page received, so the test
		// compares against what the app passed rather than a fixed string.
		final String picked = ((ShopItem) page.getIntent().getSerializableExtra("StoreInfo")).getName();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Start.text(page, R.id.tv_store_name).length() > 0;
			}
		});
		// Selecting on the store page sends the choice back to the cart and closes the list, as
		// the next three assertions check.
		page.findViewById(R.id.tv_select_store).performClick();
		Start.pace(1);
		assertTrue(stores.isFinishing());
		assertEquals("更换服务门店", Start.text(cart, R.id.tv_sele_store_tip));
		assertEquals(picked, Start.text(cart, R.id.tv_store_name));
		// Ensures the pick differs from the store first shown; otherwise the equality above would
		// prove nothing about changing stores.
		assertTrue(picked, !"卡丁汽车美容店（海淀区店）".equals(picked));

		// nothing ticked yet: the cart refuses, then the user ticks the service
		cart.findViewById(R.id.btn_goto_pay).performClick();
		// With no service ticked, pay only shows a toast and opens nothing.
		assertEquals("请选择至少一项服务", ShadowToast.getTextOfLatestToast());
		ListView services = (ListView) cart.findViewById(R.id.list_shoppingcart);
		// The row view is passed so the cart's item handler can toggle the check on that row.
		services.performItemClick(services.getChildAt(0), 0, 0);
		// The second pay click, now with a ticked service and a chosen store, opens the order
		// detail.
		final VirtualOrderDetailActivity order = (VirtualOrderDetailActivity) Start.open(cart, R.id.btn_goto_pay);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Start.text(order, R.id.tv_virtual_order_total_fee).length() > 0;
			}
		});
		assertEquals(picked, Start.text(order, R.id.tv_virtual_order_store_name));
		((EditText) order.findViewById(R.id.et_virtual_order_phone)).setText("13912345678");
		// The phone field is filled just above before submit; submit then leads to the payment
		// screen.
		final PayMentActivity pay = (PayMentActivity) Start.open(order, R.id.btn_virtual_order_submit);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pay.findViewById(R.id.scroll_payment).getVisibility() == View.VISIBLE;
			}
		});
		// Only containment is checked, so the payment line may add text around the store name.
		assertTrue(Start.text(pay, R.id.tv_payment_store_name), Start.text(pay, R.id.tv_payment_store_name).contains(picked));
	}

	@Test
	public void serviceNoStoreAroundOffersLeavesTheStorePickerAndPayIsRefused() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		LoginSteps.registerAndLogIn(frame);
		// no store offers this service
		final ShoppingCartActivity cart = serviceCart(frame, "900102");
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are needed: when no store is found, no store block appears, so
				// the end of loading is the only signal to wait for.
				return Start.server.log.contains("shop 60") && cart.findViewById(R.id.layout_shoppingcart_loading).getVisibility() == View.GONE;
			}
		});
		// No store was found, so the picker row stays visible and the store details stay hidden.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_select_store).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.layout_store_info).getVisibility());
		ListView services = (ListView) cart.findViewById(R.id.list_shoppingcart);
		services.performItemClick(services.getChildAt(0), 0, 0);
		cart.findViewById(R.id.btn_goto_pay).performClick();
		// A ticked service with no store gets its own refusal, different from the empty-cart one.
		assertEquals("请选择服务门店", ShadowToast.getTextOfLatestToast());
		Start.pace(3);
		// After letting pending work run, the cart has still started no activity.
		assertTrue(shadowOf(cart).getNextStartedActivity() == null);
	}

	/** The checkout's invoice page, once it lists the server's three contents. */
	static Activity invoicePage(RealOrderDetailActivity checkout) throws Exception {
		// Waiting for exactly three children ensures the server's contents are bound into rows, so
		// callers can use getChildAt(0) and getChildAt(1).
		final Activity invoice = Start.open(checkout, R.id.layout_invoice);
		final ListView contents = (ListView) invoice.findViewById(R.id.list_invoice_content_type);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return contents.getAdapter() != null && contents.getChildCount() == 3;
			}
		});
		return invoice;
	}

	@Test
	public void chosenInvoiceShowsOnTheCheckoutAndIsCheckedWhenReopened() throws Exception {
		final RealOrderDetailActivity checkout = CartTest.checkout();
		Activity invoice = invoicePage(checkout);
		assertEquals("普通发票", Start.text(invoice, R.id.radio_invoice_type)); // the server's invoice type
		ListView contents = (ListView) invoice.findViewById(R.id.list_invoice_content_type);
		// nothing is checked before the user chooses
		assertTrue(!((RadioButton) contents.getChildAt(1).findViewById(R.id.radio_invoice)).isChecked());
		// Chooses the second content (position 1); its text is checked on the checkout below.
		contents.performItemClick(contents.getChildAt(1), 1, 1);
		((EditText) invoice.findViewById(R.id.et_group_address)).setText("某某汽车服务公司");
		invoice.findViewById(R.id.btn_save_consignee).performClick();
		// Robolectric does not pass results between activities by itself. The invoice screen's
		// result code and intent are handed to the checkout through receiveResult, together with
		// the intent the checkout started for the result.
		shadowOf(checkout).receiveResult(shadowOf(checkout).getNextStartedActivityForResult().intent,
				shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The header line is a fixed prefix joined to the company name typed above.
				return Start.text(checkout, R.id.tv_real_order_detail_invoice_header).equals("发票抬头:某某汽车服务公司");
			}
		});
		assertEquals("发票内容:汽车用品", Start.text(checkout, R.id.tv_real_order_detail_invoice_content));
		// reopened, the page checks the content the order holds
		contents = (ListView) invoicePage(checkout).findViewById(R.id.list_invoice_content_type);
		assertTrue(((RadioButton) contents.getChildAt(1).findViewById(R.id.radio_invoice)).isChecked());
		// Row 1 checked and row 0 not shows the page follows the order's content, not a default
		// first row.
		assertTrue(!((RadioButton) contents.getChildAt(0).findViewById(R.id.radio_invoice)).isChecked());
	}
}
