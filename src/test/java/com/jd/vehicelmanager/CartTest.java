/*
 * Drives the app under Robolectric through the cart, checkout, consignee, invoice, coupon and
 * payment pages, and checks both the views and the request log of Start.server. The static helpers
 * build on one another in a fixed order: signedIn saves a car before Start.run and then registers
 * a user, cartWith adds battery rows to the cart, checkout settles the cart, and payment adds a
 * consignee and submits the order. Screens fill in only after the server answers, so every check
 * waits by polling, through Start.waitFor or bounded Start.pace loops. stopServer runs after each
 * test, whatever its result.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.vehicelmanager.act.ConsigneeEditActivity;
import com.jd.vehicelmanager.act.LoginActivity;
import com.jd.vehicelmanager.act.OrderCenterActivityNew;
import com.jd.vehicelmanager.act.PayMentActivity;
import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import com.jd.vehicelmanager.act.RealPayResultActivity;
import com.jd.vehicelmanager.carttemp.ShoppingCartActivity;
import com.jd.vehicelmanager.frame.MainFrameActivity;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.AdapterView;

import com.jd.vehicelmanager.act.ProductDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tab 2, the goods cart: the login gate, and load, change, check, delete and settle for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@After
	public void stopServer() {
		Start.stopServer();
	}

	@Test
	public void cartTabOfASignedOutUserSendsToLoginAndLoadsNothing() throws Exception {
		// Without signedIn no user is logged in, so opening tab 2 must start LoginActivity while
		// the cart activity stays the frame's current one.
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		LoginSteps.tab(frame, 2);
		assertTrue(frame.getLocalActivityManager().getCurrentActivity() instanceof ShoppingCartActivity);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The whole log as text is both the failure message and what is searched, so any entry
		// that contains cartOperate fails the test.
		assertTrue(Start.server.log.toString(), !Start.server.log.toString().contains("cartOperate"));
	}

	/** The app started with a car saved, a new user signed in, on the main frame. */
	static MainFrameActivity signedIn() throws Exception {
		// The car is saved before Start.run so that the app starts with it.
		ProductTest.saveCar("2011");
		MainFrameActivity frame = LoginSteps.frame(Start.run(6000));
		LoginSteps.registerAndLogIn(frame);
		return frame;
	}

	/**
	 * Home tab, the battery list, each given row's product page and its "add to cart" button; then the cart tab,
	 * once it lists the goods.
	 */
	static ShoppingCartActivity cartWith(MainFrameActivity frame, int... rows) throws Exception {
		for (int row : rows) {
			// Each row starts again from the home tab, because the previous pass ended on the
			// frame through backTo.
			LoginSteps.tab(frame, 0);
			// Counted before the click, so the wait below sees exactly the new cartOperate request
			// that this row causes.
			final int before = count("cartOperate ");
			Activity home = frame.getLocalActivityManager().getCurrentActivity();
			AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.grid_servicer);
			// Position 2 of the home grid opens the battery list, and its three entries are waited
			// for before a row is clicked.
			grid.performItemClick(grid.getChildAt(2), 2, 2);
			final ListView batteries = ProductTest.list(Start.next(home), R.id.list_good);
			Start.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ProductTest.items(batteries).size() == 3;
				}
			});
			batteries.performItemClick(ProductTest.rowView(batteries, row), row, row);
			ProductDetailActivity detail = (ProductDetailActivity) Start.next((Activity) batteries.getContext());
			final View page = detail.getWindow().getDecorView();
			// The loop allows up to 100 paces for the stock label to show the expected text; if it
			// never does, the assertion below names the product.
			for (int i = 0; i < 100 && !"有货".equals(ProductTest.text(page, R.id.hasproduct)); i++) {
				Start.pace(1);
			}
			assertEquals(ProductTest.text(page, R.id.tv_product_name), "有货", ProductTest.text(page, R.id.hasproduct));
			detail.findViewById(R.id.btn_product_detail_action).performClick();
			Start.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return count("cartOperate ") > before;
				}
			});
			LoginSteps.backTo(frame);
		}
		LoginSteps.tab(frame, 2);
		final ShoppingCartActivity cart = (ShoppingCartActivity) frame.getLocalActivityManager().getCurrentActivity();
		// The cart is ready once it shows one check box per row added; rows.length is copied to a
		// final local so the anonymous Callable can use it.
		final int goods = rows.length;
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return boxes(cart).size() == goods;
			}
		});
		return cart;
	}

	/** The cart's shown total, once it shows the given text. */
	static void waitTotal(final ShoppingCartActivity cart, final String expected) throws Exception {
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The total label is looked up inside the goods list's views, not in the whole
				// window.
				return text(cart.findViewById(R.id.listview), R.id.total_price).getText().toString().contains(expected);
			}
		});
	}

	/** The cart's "no goods" view shows once the server's cart is empty. */
	static void waitEmpty(final ShoppingCartActivity cart) throws Exception {
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cart.findViewById(R.id.layout_subservice_nodata).getVisibility() == View.VISIBLE;
			}
		});
	}

	/**
	 * Clicks the positive button of the dialog shown last, then gives the app one pace.
	 */
	static void confirmDialog() throws Exception {
		((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		Start.pace(1);
	}

	/** The check boxes of the cart's goods, in the order shown. */
	static java.util.List<CheckBox> boxes(ShoppingCartActivity cart) {
		java.util.List<CheckBox> found = new java.util.ArrayList<CheckBox>();
		// ProductTest.all gathers the CheckBoxes under the list; only those with the
		// cart_product_cb id are kept, in the order found.
		for (CheckBox box : ProductTest.all(cart.findViewById(R.id.listview), CheckBox.class, new java.util.ArrayList<CheckBox>())) {
			if (box.getId() == R.id.cart_product_cb) {
				found.add(box);
			}
		}
		return found;
	}

	/**
	 * Counts the log entries that equal request, so with "cartOperate " an entry that has more
	 * text after the space is not counted.
	 */
	static int count(String request) {
		int n = 0;
		for (String line : Start.server.log) {
			n += line.equals(request) ? 1 : 0;
		}
		return n;
	}

	static TextView text(View root, int id) {
		return (TextView) root.findViewById(id);
	}

	@Test
	public void signedInUserChangesQuantityAndSettlesTheCart() throws Exception {
		// One battery from row 2, priced at 498 according to the total checked next.
		final ShoppingCartActivity cart = cartWith(signedIn(), 2);
		final TextView total = text(cart.findViewById(R.id.listview), R.id.total_price);
		assertTrue(total.getText().toString(), total.getText().toString().contains("498"));

		// Adding one piece doubles the line: 2 × 498 = 996.
		cart.findViewById(R.id.product_num_add).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(cart.findViewById(R.id.listview), R.id.total_price).getText().toString().contains("996");
			}
		});

		cart.findViewById(R.id.jiesuan).performClick();
		Intent next = null;
		// Polls for up to 50 paces for the activity that the settle button starts.
		for (int i = 0; i < 50 && next == null; i++) {
			Start.pace(1);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(RealOrderDetailActivity.class.getName(), next.getComponent().getClassName());

		// the checkout settles the two pieces with the server: no address yet, so it asks for a consignee
		final RealOrderDetailActivity checkout = (RealOrderDetailActivity) Start.start(next);
		final TextView fee = text(checkout.getWindow().getDecorView(), R.id.tv_real_order_detail_total_fee);
		for (int i = 0; i < 50 && !fee.getText().toString().contains("996.00"); i++) {
			Start.pace(1);
		}
		assertTrue(fee.getText() + " " + Start.server.log, fee.getText().toString().contains("996.00"));
		// The add-consignee row shows because the new user has no address yet.
		assertEquals(View.VISIBLE, checkout.findViewById(R.id.layout_add_new_consignee).getVisibility());
		// with no consignee there is no contact to deliver to: the page refuses to submit and stays
		checkout.findViewById(R.id.btn_real_order_detail_submit_trade).performClick();
		Start.pace(5);
		// contains checks for a whole entry, so "order 20" must not appear as a request of its
		// own.
		assertTrue(Start.server.log.toString(), !Start.server.log.contains("order 20"));
		assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(!checkout.isFinishing());
	}

	@Test
	public void uncheckedItemLeavesTheTotalAndCheckingItAgainBringsItBack() throws Exception {
		// Rows 3 and 2 are added; the first box shown belongs to the item that is not the 498 one,
		// so unchecking it leaves 498 as the total.
		final ShoppingCartActivity cart = cartWith(signedIn(), 3, 2);
		String both = text(cart.findViewById(R.id.listview), R.id.total_price).getText().toString();
		assertTrue(both, !both.contains("498"));
		boxes(cart).get(0).performClick();
		waitTotal(cart, "498");
		// Unchecking is sent to the server as a cartItemsOperate request.
		assertTrue(Start.server.log.toString(), Start.server.log.contains("cartItemsOperate "));
		boxes(cart).get(0).performClick();
		// Checking the box again must restore the exact earlier total text.
		waitTotal(cart, both);
	}

	@Test
	public void longPressDeletesOneItemAfterConfirming() throws Exception {
		final ShoppingCartActivity cart = cartWith(signedIn(), 3, 2);
		View row = boxes(cart).get(0);
		// Climbs from the check box to the view that is a direct child of the ListView; that view
		// is the row to long-press.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView goods = (ListView) row.getParent();
		int position = goods.getPositionForView(row);
		// The long-click listener is called directly, with the row's own position.
		goods.getOnItemLongClickListener().onItemLongClick(goods, row, position, position);
		confirmDialog();
		// Deleting the first box's item leaves only the 498 one.
		waitTotal(cart, "498");
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return boxes(cart).size() == 1;
			}
		});
	}

	@Test
	public void editModeDeletesTheCheckedItemsAndClearsTheCart() throws Exception {
		final ShoppingCartActivity cart = cartWith(signedIn(), 3, 2);
		cart.findViewById(R.id.edit).performClick();
		CheckBox all = (CheckBox) cart.findViewById(R.id.check_all);
		// Every item starts checked, so the first click on check-all clears them all.
		all.performClick(); // none
		cart.findViewById(R.id.delete).performClick();
		// Deleting with nothing checked is refused with a toast.
		assertEquals("您没有勾选商品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		all.performClick(); // all
		cart.findViewById(R.id.delete).performClick();
		confirmDialog();
		waitEmpty(cart);
	}

	/** The cart with the battery of row 2 settled: the checkout page, once it shows the server's total. */
	static RealOrderDetailActivity checkout() throws Exception {
		return checkout(signedIn());
	}

	static RealOrderDetailActivity checkout(MainFrameActivity frame) throws Exception {
		return checkout(frame, "498.00");
	}

	/** The checkout of the cart's battery of row 2, once it totals the given amount. */
	static RealOrderDetailActivity checkout(MainFrameActivity frame, String total) throws Exception {
		ShoppingCartActivity cart = cartWith(frame, 2);
		// openAndGet clicks the settle button and hands back the cart itself, so Start.next gets
		// the page that the cart started.
		RealOrderDetailActivity checkout = (RealOrderDetailActivity) Start.next(openAndGet(cart, R.id.jiesuan));
		waitTotal(checkout, total);
		return checkout;
	}

	/**
	 * Returns from, not the activity that the click started.
	 */
	static Activity openAndGet(Activity from, int id) {
		from.findViewById(id).performClick();
		return from;
	}

	@Test
	public void newConsigneeThenSubmitShowsTheUnpaidPayment() throws Exception {
		final RealOrderDetailActivity checkout = checkout();
		final PayMentActivity pay = payment(checkout, "498");
		// the web payment, then back: the status is asked until the third try and stays unpaid
		pay.findViewById(R.id.btn_payment_web).performClick();
		Start.pace(2);
		pay.onBackPressed();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "订单尚未支付".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			}
		});
		// The order is still unpaid, so the payment page stays open after back.
		assertTrue(!pay.isFinishing());
	}

	/** A new consignee added at the checkout, then the order submitted: the payment page, once it asks the amount. */
	static PayMentActivity payment(final RealOrderDetailActivity checkout, final String amount) throws Exception {
		// Start.open clicks the add-consignee row and returns the edit page.
		ConsigneeEditActivity edit = (ConsigneeEditActivity) Start.open(checkout, R.id.layout_add_new_consignee);
		((EditText) edit.findViewById(R.id.et_consignee_name)).setText("张三");
		((EditText) edit.findViewById(R.id.et_consignee_phone)).setText("13912345678");
		((EditText) edit.findViewById(R.id.et_consignee_address_detail)).setText("宜山路1号");
		edit.findViewById(R.id.btn_save_consignee).performClick();
		// Saving with a name, phone and street but no area is refused with a toast.
		assertEquals("请选择所在地区", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		final Activity area = Start.open(edit, R.id.tv_consignee_area);
		// The area levels are picked by name, from top to bottom, and the area page finishes after
		// the last one.
		for (String name : new String[] { "上海", "徐汇区", "城区", "漕河泾" }) {
			ProductTest.pickRow(area, name);
		}
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return area.isFinishing();
			}
		});
		// Robolectric does not pass one activity's result to another by itself, so the area page's
		// result code and intent are handed to edit here.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, shadowOf(area).getResultCode(),
				shadowOf(area).getResultIntent());
		// A final copy of edit so the anonymous Callable can use it.
		final Activity e = edit;
		edit.findViewById(R.id.btn_save_consignee).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return e.isFinishing();
			}
		});
		// the checkout hears of the new consignee and shows it in place of the "add" row
		for (int i = 0; i < 50 && checkout.findViewById(R.id.layout_add_new_consignee).isShown(); i++) {
			Start.pace(1);
		}
		assertTrue(Start.server.log.toString(), !checkout.findViewById(R.id.layout_add_new_consignee).isShown());
		// The address line joins the four area names and the street into one string.
		assertTrue(ProductTest.withText(checkout.getWindow().getDecorView(), "姓名:张三") != null);
		assertTrue(ProductTest.withText(checkout.getWindow().getDecorView(), "地址:上海徐汇区城区漕河泾宜山路1号") != null);

		final PayMentActivity pay = (PayMentActivity) Start.open(checkout, R.id.btn_real_order_detail_submit_trade);
		// Submitting the order logs the "order 20" request before the payment page is checked.
		assertTrue(Start.server.log.toString(), Start.server.log.contains("order 20"));
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pay.findViewById(R.id.scroll_payment).getVisibility() == View.VISIBLE
						&& ProductTest.text(pay.getWindow().getDecorView(), R.id.tv_payment_amount).contains(amount);
			}
		});
		return pay;
	}

	@Test
	public void invoiceTitleChosenAtCheckoutIsSettledWithTheServer() throws Exception {
		final RealOrderDetailActivity checkout = checkout();
		final Activity invoice = Start.open(checkout, R.id.layout_invoice);
		final ListView contents = (ListView) invoice.findViewById(R.id.list_invoice_content_type);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return contents.getAdapter() != null && contents.getChildCount() == 3;
			}
		});
		// Picks row 1 of the three content types; saving before a title is typed is refused with a
		// toast.
		contents.performItemClick(contents.getChildAt(1), 1, 1);
		invoice.findViewById(R.id.btn_save_consignee).performClick();
		assertEquals("发票抬头不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) invoice.findViewById(R.id.et_group_address)).setText("某某汽车服务公司");
		invoice.findViewById(R.id.btn_save_consignee).performClick();
		assertTrue(invoice.isFinishing());
		// Counted before the result is handed back, so the wait below sees the settle request that
		// this choice causes.
		final int settled = count("order 10");
		// As with the area page, the invoice result has to be passed to the checkout by hand.
		shadowOf(checkout).receiveResult(shadowOf(checkout).getNextStartedActivityForResult().intent,
				shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
		// the checkout settles the invoice with the server and stays on the page with its total
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count("order 10") > settled;
			}
		});
		Start.pace(5);
		// After five more paces, the checkout must show no load failure and still total 498.00.
		assertTrue(!checkout.findViewById(R.id.layout_real_order_detail_loading_failure).isShown());
		assertTrue(text(checkout.getWindow().getDecorView(), R.id.tv_real_order_detail_total_fee).getText().toString()
				.contains("498.00"));
	}

	@Test
	public void checkoutsGoodsPageShowsTheLinesPriceAndQuantity() throws Exception {
		View goods = Start.open(checkout(), R.id.tv_real_order_detail_area).getWindow().getDecorView();
		ListView lines = (ListView) goods.findViewById(R.id.list_good_detail);
		// The adapter builds row 0 directly, so its texts are read without waiting for layout.
		View line = lines.getAdapter().getView(0, null, lines);
		assertEquals("瓦尔塔蓄电池 蓝标 60Ah", text(line, R.id.tv_good_name).getText().toString());
		// The goods page shows one decimal place, unlike the checkout's 498.00.
		assertEquals("¥498.0", text(line, R.id.tv_good_price).getText().toString());
		assertEquals("数量：1", text(line, R.id.tv_good_num).getText().toString());
		// Passes once the product image has been requested from the server.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Start.server.log.contains("/car/varta60.jpg");
			}
		});
	}

	/** The checkout's coupon page once it lists the usable coupons of both kinds. */
	static Activity couponPage(RealOrderDetailActivity checkout) throws Exception {
		final Activity coupons = Start.open(checkout, R.id.tv_coupon_canused_info);
		final ListView usable = (ListView) coupons.findViewById(R.id.list_canuse_dongquan);
		// Allows up to 30 paces for the first list to show exactly one coupon; if it does not, the
		// assertion prints the log and the adapter.
		for (int i = 0; i < 30 && !(usable.getAdapter() != null && usable.getChildCount() == 1); i++) {
			Start.pace(1);
		}
		assertEquals(Start.server.log + " " + usable.getAdapter(), 1, usable.getChildCount());
		return coupons;
	}

	/** Picks the coupon of the list and row given, confirms and hands the choice back to the checkout. */
	static void pickCoupon(RealOrderDetailActivity checkout, Activity coupons, int list, int row) {
		// list chooses which of the two coupon lists the row is taken from.
		ListView usable = (ListView) coupons.findViewById(list);
		usable.performItemClick(usable.getChildAt(row), row, row);
		coupons.findViewById(R.id.tv_confirm_sele_coupon).performClick();
		assertTrue(coupons.isFinishing());
		// The coupon page's result is passed back to the checkout by hand.
		shadowOf(checkout).receiveResult(shadowOf(checkout).getNextStartedActivityForResult().intent,
				shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
	}

	static void waitTotal(final RealOrderDetailActivity checkout, final String expected) throws Exception {
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(checkout.getWindow().getDecorView(), R.id.tv_real_order_detail_total_fee).getText().toString()
						.contains(expected);
			}
		});
	}

	/**
	 * A coupon lowers the total, a second one replaces it, and the order submitted shows that amount in the order centre
	 * and its detail (to the cent, though the price less the coupon is no whole double).
	 */
	@Test
	public void chosenCouponLowersTheCheckoutTotalAndTheOrdersAmount() throws Exception {
		MainFrameActivity frame = signedIn();
		// Gives the user an address on the server side, so the checkout opens with a consignee.
		OrderTest.gateway("address", "{\"queryType\":\"20\",\"name\":\"张三\",\"mobile\":\"13912345678\",\"provinceId\":1,"
				+ "\"where\":\"北京朝阳区\"}", com.jd.vehicelmanager.util.DeviceUtil.getUuid(frame)); // the user's address
		// Product 0 is the battery of row 2; its price becomes 256.02, so the checkout waits for
		// that total.
		Start.server.data.getJSONArray("products").getJSONObject(0).put("jdPrice", "256.02"); // the battery of row 2
		final RealOrderDetailActivity checkout = checkout(frame, "256.02");
		// The coupon page is opened only after the checkout's own coupon query has been logged
		// once.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count("coupon 10") == 1;
			}
		});
		Start.pace(3);
		pickCoupon(checkout, couponPage(checkout), R.id.list_canuse_dongquan, 0); // 减5
		// 256.02 − 5 = 251.02.
		waitTotal(checkout, "251.02");
		// reopened, the page holds the chosen one; the ¥10 off one replaces it
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count("coupon 10") == 2;
			}
		});
		Start.pace(3);
		pickCoupon(checkout, couponPage(checkout), R.id.list_canuse_jingquan, 0);
		// The 10-off coupon replaces the first one rather than adding to it: 256.02 − 10 = 246.02,
		// not 241.02.
		waitTotal(checkout, "246.02");
		PayMentActivity pay = (PayMentActivity) Start.open(checkout, R.id.btn_real_order_detail_submit_trade);
		assertTrue(ProductTest.text(pay.getWindow().getDecorView(), R.id.tv_payment_amount).contains("246.02"));
		OrderCenterActivityNew center = OrderTest.openOrderCenter(frame);
		ListView orders = OrderTest.orderList(center);
		View row = OrderTest.row(orders, OrderTest.orders(orders).get(0));
		// The order centre uses the full-width ￥ sign, while the detail page below uses ¥.
		assertEquals("￥246.02", Start.text(row, R.id.tv_order_center_store_name));
		orders.performItemClick(row, orders.getPositionForView(row), 0);
		final RealPayResultActivity detail = (RealPayResultActivity) OrderTest.started(center);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Start.text(detail, R.id.tv_real_pay_result_totalfee).length() > 1;
			}
		});
		assertEquals("¥246.02", Start.text(detail, R.id.tv_real_pay_result_totalfee));
	}
}
