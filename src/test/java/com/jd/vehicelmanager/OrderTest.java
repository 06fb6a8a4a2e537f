/*
 * Tests orders end to end under Robolectric with native graphics: the order center's tabs and row
 * actions, a service checkout with a coupon or beans, a paid service's detail and refund, a goods
 * order's detail and deletion, and a review with a photo from a gallery provider the test defines.
 * The last two tests skip the screens and post raw gateway requests to check which state changes
 * the server allows. Helpers find the visible pager page, read order ids from its rows, create
 * whichever screen was last started, and send gateway calls as the app does; MeTabTest also uses
 * gateway. The server is stopped after each test.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.act.AlbumActivity;
import com.jd.vehicelmanager.act.OrderCenterActivityNew;
import com.jd.vehicelmanager.act.PayMentActivity;
import com.jd.vehicelmanager.act.RealPayResultActivity;
import com.jd.vehicelmanager.act.RefundActivity;
import com.jd.vehicelmanager.act.SendMessageActivity;
import com.jd.vehicelmanager.act.VirtualOrderDetailActivity;
import com.jd.vehicelmanager.act.VirtualPayResultActivity;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.VirtualServiceDetail;
import com.jd.vehicelmanager.config.AppConstants;
import com.jd.vehicelmanager.frame.MainFrameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders: the order center, a service order's checkout, its detail with a refund, and a review with a photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderTest {

	/**
	 * Stops the server after every test, failed ones included.
	 */
	@After
	public void stopServer() {
		Start.stopServer();
	}

	/** From the start, signed in: Me tab, "my orders", once the list has arrived. */
	static OrderCenterActivityNew openOrderCenter(MainFrameActivity frame) throws Exception {
		// Opens "my orders" from the Me tab, then waits until the visible page shows at least one
		// order.
		final OrderCenterActivityNew center = (OrderCenterActivityNew) Start.open(LoginSteps.meTab(frame),
				R.id.layout_my_trade_item);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return orderList(center) != null && !orders(orderList(center)).isEmpty();
			}
		});
		return center;
	}

	/**
	 * A new account each time; the server's seeded orders 5001 to 5004 are what the tabs show to
	 * it.
	 */
	static OrderCenterActivityNew signInAndOpenOrderCenter() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		LoginSteps.registerAndLogIn(frame);
		return openOrderCenter(frame);
	}

	/** The pull-to-refresh list of the tab showing. */
	static PullToRefreshListView page(OrderCenterActivityNew center) {
		// Finds the page whose left edge matches the pager's scroll position. Example: width 480
		// and current item 2 select the child at left 960.
		ViewPager pager = (ViewPager) center.findViewById(R.id.pager);
		// Returns null when the pager has no adapter yet or no child sits at that offset, for
		// instance before layout.
		for (int i = 0; pager.getAdapter() != null && i < pager.getChildCount(); i++) {
			// the page showing is the one at the pager's scroll position
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return Start.find(pager.getChildAt(i), PullToRefreshListView.class);
			}
		}
		return null;
	}

	static ListView orderList(OrderCenterActivityNew center) {
		PullToRefreshListView page = page(center);
		// Null whenever no page is found, so callers can poll until the list exists.
		return page == null ? null : page.getRefreshableView();
	}

	/** Shows the tab and returns the order ids its list shows. */
	static List<String> tab(OrderCenterActivityNew center, int index) throws Exception {
		((ViewPager) center.findViewById(R.id.pager)).setCurrentItem(index);
		// Three pace steps let the page settle and load before its ids are read.
		Start.pace(3);
		return orders(orderList(center));
	}

	/** The order ids a list shows (its rows, without the list's loading frames). */
	static List<String> orders(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; list != null && i < list.getCount(); i++) {
			// Only ServiceDetail items count as orders; other positions such as headers and
			// loading rows are skipped. The id is each item's getBrand value.
			if (list.getItemAtPosition(i) instanceof ServiceDetail) {
				ids.add(((ServiceDetail) list.getItemAtPosition(i)).getBrand());
			}
		}
		return ids;
	}

	/** Scrolls the list to the order and returns its row. */
	static View row(ListView list, String orderId) throws Exception {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof ServiceDetail
					&& orderId.equals(((ServiceDetail) list.getItemAtPosition(i)).getBrand())) {
				// Selecting the position scrolls the row into view; after pacing, its child index
				// is the position minus the first visible position.
				list.setSelection(i);
				Start.pace(2);
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		// Fails the test when no row carries that id.
		throw new AssertionError("no order " + orderId);
	}

	/** The screen the last action started, created as the system would. */
	static Activity started(Activity from) throws Exception {
		// Polls up to 100 steps, first the application's started queue and then the activity's,
		// because screens can be started through either.
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Start.pace(1);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(from).getNextStartedActivity();
			}
		}
		assertNotNull("nothing started from " + from, next);
		// Start.start creates the screen from the recorded intent, since Robolectric only records
		// it.
		return Start.start(next);
	}

	/** A gateway call as the app makes it, to read or check the server's state. */
	static JSONObject gateway(String functionId, String body) throws Exception {
		// Sends with the fixed uuid "rules"; a call that must act as a given user passes that
		// user's uuid instead.
		return gateway(functionId, body, "rules");
	}

	/** The same, as the device of the uuid (the user the server knows it by). */
	static JSONObject gateway(String functionId, String body, String uuid) throws Exception {
		// Posts to the server's /client endpoint; turning on output makes HttpURLConnection send a
		// POST.
		HttpURLConnection c = (HttpURLConnection) new URL(AppConstants.SERVER_BASE_URL + "/client").openConnection();
		c.setDoOutput(true);
		OutputStream os = c.getOutputStream();
		// Only body is URL-encoded, so functionId and uuid must already be safe in a form body.
		os.write(("functionId=" + functionId + "&uuid=" + uuid + "&body=" + URLEncoder.encode(body, "UTF-8")).getBytes("UTF-8"));
		os.close();
		InputStream in = c.getInputStream();
		// A Scanner with the \A delimiter reads the whole reply as one token; an empty reply
		// throws NoSuchElementException.
		String text = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return new JSONObject(text);
	}

	@Test
	public void orderCenterListsOrdersByTabConfirmsReceiptDeletesAndRefreshes() throws Exception {
		final OrderCenterActivityNew center = signInAndOpenOrderCenter();
		// The all-orders tab lists every order, newest first.
		assertEquals("[5004, 5003, 5002, 5001]", tab(center, 0).toString());
		// Tab 2 holds orders 5003 and 5002; confirming receipt of 5003 moves it to tab 3.
		assertEquals("[5003, 5002]", tab(center, 2).toString());
		// confirm receipt of the goods: the order moves to "to review"
		row(orderList(center), "5003").findViewById(R.id.order_delete).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Calling tab inside the condition switches the pager on each poll, so each poll
				// reads a freshly shown list.
				return tab(center, 3).contains("5003");
			}
		});
		assertEquals("[5002]", tab(center, 2).toString());
		// delete the cancelled order
		tab(center, 4);
		// On the cancelled order, the same row button deletes it.
		row(orderList(center), "5004").findViewById(R.id.order_delete).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !tab(center, 4).contains("5004");
			}
		});
		// The server's order list no longer contains 5004.
		assertEquals(-1, gateway("newOrder", "{\"queryType\":\"30\",\"pageIndex\":1}").toString().indexOf("5004"));
		// the service is done and confirmed elsewhere; pulling the list shows it among the orders to review
		assertEquals("0", code(gateway("newOrder", "{\"queryType\":\"150\",\"orderId\":\"5002\"}")));
		// Before the refresh the screen still shows the old "to review" list, without 5002.
		assertEquals("[5003, 5001]", tab(center, 3).toString());
		// Only the pull refresh brings in the change made on the server.
		page(center).setRefreshing();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !page(center).isRefreshing() && tab(center, 3).contains("5002");
			}
		});
	}

	/** A store page's "pay" button: the checkout of the chosen service (小保养, ¥199) at the chosen store, once settled. */
	static VirtualOrderDetailActivity serviceCheckout() throws Exception {
		// Builds what a store page passes on: the store, a single service (sku 900101, price
		// 199.00, quantity 1), and the intent extra "ServiceDetailEntity".
		ShopItem store = new ShopItem();
		store.setShopId(1001);
		store.setName("卡丁汽车服务中心（东城区店）");
		store.setAddress("北京市东城区建国路10号");
		store.setMaps("116.361683,39.852272");
		CarInfo service = new CarInfo();
		service.setSkuId("900101");
		service.setName("小保养套餐（5W-30）");
		service.setPrice("199.00");
		service.setNum("1");
		List<CarInfo> services = new ArrayList<CarInfo>();
		services.add(service);
		VirtualServiceDetail detail = new VirtualServiceDetail();
		detail.setStore(store);
		detail.setServiceList(services);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VirtualOrderDetailActivity.class);
		intent.putExtra("ServiceDetailEntity", detail);
		final VirtualOrderDetailActivity checkout = (VirtualOrderDetailActivity) Start.start(intent);
		// The total fills in only once the server has settled the order, so this waits for any
		// text.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Start.text(checkout, R.id.tv_virtual_order_total_fee).length() > 0;
			}
		});
		return checkout;
	}

	/** Waits until the checkout's total reads the text. */
	static void waitTotal(final Activity checkout, final String total) throws Exception {
		// Used after changes such as a coupon or beans, which make the checkout ask the server for
		// a new total.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return total.equals(Start.text(checkout, R.id.tv_virtual_order_total_fee));
			}
		});
	}

	@Test
	public void theLoadingOverlayGoesOnceTheOrdersHaveArrived() throws Exception {
		OrderCenterActivityNew center = signInAndOpenOrderCenter();
		// Once the orders are in, the loading overlay is not on screen.
		assertFalse(center.findViewById(R.id.layout_order_center_loading).isShown());
	}

	@Test
	public void serviceCheckoutTakesACouponAndSubmitsAnUnpaidOrderThatTheOrderCenterShows() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		LoginSteps.registerAndLogIn(frame);
		// the service's price, less the coupon, is no whole double
		Start.server.data.getJSONArray("serviceSkus").getJSONObject(0).put("p", "256.02"); // 900101, serviceCheckout's
		final VirtualOrderDetailActivity checkout = serviceCheckout();
		// The total follows the server's price, not the 199.00 the intent carried.
		assertEquals("总计: ¥256.02", Start.text(checkout, R.id.tv_virtual_order_total_fee));
		// of the two usable coupons, the one of ¥10 from ¥99
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "2张优惠券可用".equals(Start.text(checkout, R.id.tv_virtual_coupon_canused_info));
			}
		});
		// Tapping the "coupons usable" line opens the coupon picker for a result.
		Activity coupons = Start.open(checkout, R.id.tv_virtual_coupon_canused_info);
		ListView usable = (ListView) coupons.findViewById(R.id.list_canuse_jingquan);
		// Picks the first usable coupon, passing its drawn row as the clicked view.
		usable.performItemClick(usable.getAdapter().getView(0, null, usable), 0, 0);
		coupons.findViewById(R.id.tv_confirm_sele_coupon).performClick();
		// The picker's result is handed back to the checkout by hand, as Robolectric does not
		// deliver it.
		shadowOf(checkout).receiveResult(shadowOf(checkout).getNextStartedActivityForResult().intent,
				shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		// 256.02 − 10 = 246.02, kept exact to the cent.
		waitTotal(checkout, "总计: ¥246.02");
		((EditText) checkout.findViewById(R.id.et_virtual_order_phone)).setText("13912345678");
		checkout.findViewById(R.id.btn_virtual_order_submit).performClick();
		// Submitting starts the payment screen for the new unpaid order.
		Activity pay = started(checkout);
		assertTrue(pay instanceof PayMentActivity);
		assertTrue(((TextView) pay.findViewById(R.id.tv_payment_amount)).getText().toString().contains("246.02"));

		// the order centre shows what is to be paid
		OrderCenterActivityNew center = openOrderCenter(frame);
		// The new order, 5005, is the only order on the "to pay" tab.
		assertEquals("[5005]", tab(center, 1).toString());
		assertEquals("￥246.02", Start.text(row(orderList(center), "5005"), R.id.tv_order_center_store_name));
	}

	/** Beans need the account's pay password (the data's): a wrong one is refused, the right one goes on to the payment. */
	@Test
	public void beansAskForThePayPasswordAWrongOneIsRefused() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		LoginSteps.registerAndLogIn(frame);
		final VirtualOrderDetailActivity checkout = serviceCheckout();
		// Ticking beans spends the account's 300 beans.
		checkout.findViewById(R.id.checkbox_virtual_jdbean).performClick();
		waitTotal(checkout, "总计: ¥196.00"); // 300 beans, ¥3
		((EditText) checkout.findViewById(R.id.et_virtual_order_phone)).setText("13912345678");
		checkout.findViewById(R.id.btn_virtual_order_submit).performClick();
		// Submitting with beans opens a password dialog instead of going straight to payment; the
		// wait ends once the dialog's password field exists.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_virtual_pwd) != null;
			}
		});
		final android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_virtual_pwd)).setText("000000");
		dialog.findViewById(R.id.btn_virtual_money_pay_confirm).performClick();
		// Waits for the dialog's message line to fill with the server's answer.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Start.text(dialog.getWindow().getDecorView(), R.id.tv_virtual_money_msg).length() > 0;
			}
		});
		assertEquals("支付密码错误，请重新输入", Start.text(dialog.getWindow().getDecorView(), R.id.tv_virtual_money_msg));
		// A wrong password starts no screen and keeps the dialog open for another try.
		assertEquals(null, shadowOf(checkout).getNextStartedActivity());

		((EditText) dialog.findViewById(R.id.et_virtual_pwd)).setText(Start.server.data.getJSONObject("orderAccount").getString("payPassword"));
		// The password is read from the server's data for the order account.
		dialog.findViewById(R.id.btn_virtual_money_pay_confirm).performClick();
		Activity pay = started(checkout);
		assertTrue(pay instanceof PayMentActivity);
		// The payment screen shows 196.0, that is 199 less the ¥3 of beans.
		assertTrue(((TextView) pay.findViewById(R.id.tv_payment_amount)).getText().toString().contains("196.0"));
	}

	@Test
	public void paidServiceOrderOpensAndOneServiceIsRefunded() throws Exception {
		OrderCenterActivityNew center = signInAndOpenOrderCenter();
		ListView list = orderList(center);
		View row = row(list, "5002");
		// A tap on the paid service order opens its detail.
		list.performItemClick(row, list.getPositionForView(row), 0);
		final VirtualPayResultActivity detail = (VirtualPayResultActivity) started(center);
		// The refund button becomes visible only after the detail has loaded.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.refund).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("5002", ((TextView) detail.findViewById(R.id.tv_virtual_trade_num)).getText().toString());
		detail.findViewById(R.id.refund).performClick();
		final RefundActivity refund = (RefundActivity) started(detail);
		ListView services = (ListView) refund.findViewById(R.id.list_refund_service);
		ListView reasons = (ListView) refund.findViewById(R.id.list_refund_reason);
		// Selects the service at row 1, then reason 0, and gives a contact phone.
		services.performItemClick(services.getChildAt(1), 1, 1);
		reasons.performItemClick(reasons.getChildAt(0), 0, 0);
		((EditText) refund.findViewById(R.id.et_user_connection)).setText("13800138000");
		refund.findViewById(R.id.btn_refund_confirm).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "退款申请成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Asks the server which of the order's two wares can still be refunded.
		JSONObject wares = gateway("refund", "{\"queryType\":\"10\",\"orderId\":\"5002\",\"wareList\":[{\"wareId\":\"8002\"},{\"wareId\":\"8003\"}]}")
				.getJSONObject("data");
		assertTrue(wares.getJSONArray("wareList").getJSONObject(0).getBoolean("canRefund"));
		// After the refund, 8002 can still be refunded and 8003 cannot.
		assertTrue(!wares.getJSONArray("wareList").getJSONObject(1).getBoolean("canRefund"));
	}

	/** The device's gallery: one picture. */
	public static class Gallery extends ContentProvider {
		/**
		 * Absolute path of the picture; while null, every query returns an empty cursor.
		 */
		static String picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The cursor has exactly the columns asked for.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only the external images URI returns the picture; any other URI gets no rows.
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && picture != null) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// DATA gets the path, ORIENTATION gets 0, and every other column gets 1L.
					row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? picture
							: MediaStore.Images.Media.ORIENTATION.equals(projection[i]) ? (Object) 0 : (Object) 1L;
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void finishedOrderIsReviewedWithAPhotoFromTheAlbum() throws Exception {
		// Writes a 40×30 JPEG to the app's external files directory, for the album to list.
		File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM_car.jpg");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366AA);
		OutputStream out = new FileOutputStream(photo);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Gallery.picture = photo.getAbsolutePath();
		// Registers the provider under the authority "media", which MediaStore's URIs use, so the
		// app's image queries reach it.
		Robolectric.setupContentProvider(Gallery.class, "media");

		OrderCenterActivityNew center = signInAndOpenOrderCenter();
		// Order 5001 is the only one on the "to review" tab.
		assertEquals("[5001]", tab(center, 3).toString());
		row(orderList(center), "5001").findViewById(R.id.justandshow).performClick();
		final SendMessageActivity review = (SendMessageActivity) started(center);
		// The review screen shows its commit button only after loading the order.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return review.findViewById(R.id.commit).getVisibility() == View.VISIBLE;
			}
		});
		// the picture button of the product review opens the album; the user ticks the picture and presses done
		review.findViewById(R.id.image_comment1).performClick();
		// The album is started for a result; its intent is kept to hand the result back later.
		Intent albumIntent = shadowOf(review).getNextStartedActivityForResult().intent;
		final AlbumActivity album = (AlbumActivity) Start.start(albumIntent);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((GridView) album.findViewById(R.id.myGrid)).getChildCount() > 0;
			}
		});
		((GridView) album.findViewById(R.id.myGrid)).getChildAt(0).findViewById(R.id.toggle_button).performClick();
		// Done closes the album with the ticked picture as its result.
		album.findViewById(R.id.ok_button).performClick();
		assertTrue(album.isFinishing());
		shadowOf(review).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		// Five steps let the review screen take in the picked photo before the form is filled.
		Start.pace(5);

		((RatingBar) review.findViewById(R.id.ratingbar)).setRating(5);
		((EditText) review.findViewById(R.id.comment_title_)).setText("保养很仔细，洗得干净");
		LinearLayout bars = (LinearLayout) review.findViewById(R.id.ratingbars_layout);
		// Every sub-rating in the layout is set to 4; the main rating stays 5.
		for (int i = 0; i < bars.getChildCount(); i++) {
			((RatingBar) bars.getChildAt(i).findViewById(R.id.ratingbar)).setRating(4);
		}
		((EditText) review.findViewById(R.id.locshop_et)).setText("门店环境不错");
		review.findViewById(R.id.commit).performClick();
		// Polls the order through the gateway until the server marks both the store review and the
		// first ware's review as done.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JSONObject data = gateway("order", "{\"queryType\":\"110\",\"orderId\":\"5001\"}").getJSONObject("data");
				return data.getInt("isShopComment") == 1 && data.getJSONArray("commentList").getJSONObject(0).getInt("isComment") == 1;
			}
		});
		JSONObject detail = gateway("order", "{\"queryType\":\"110\",\"orderId\":\"5001\"}").getJSONObject("data")
				.getJSONArray("commentList").getJSONObject(0).getJSONObject("detail");
		assertEquals(5, detail.getInt("score"));
		// The server stores the uploaded photo under a name made of order id, ware id and photo
		// number.
		assertEquals("review_5001_8001_1.jpg", detail.getString("images"));
	}

	@Test
	public void goodsOrderOpensWithItsConsigneeAndIsDeleted() throws Exception {
		OrderCenterActivityNew center = signInAndOpenOrderCenter();
		ListView list = orderList(center);
		View row = row(list, "5004");
		list.performItemClick(row, list.getPositionForView(row), 0);
		// Tapping the cancelled goods order opens its detail screen.
		final RealPayResultActivity detail = (RealPayResultActivity) started(center);
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.tv_real_order_num)).getText().length() > 0;
			}
		});
		assertEquals("5004", ((TextView) detail.findViewById(R.id.tv_real_order_num)).getText().toString());
		assertEquals("收货人:王先生", ((TextView) detail.findViewById(R.id.tv_real_pay_result_connection_name)).getText().toString());
		assertEquals("已取消", ((TextView) detail.findViewById(R.id.tv_real_order_type)).getText().toString());
		// On a cancelled order this action deletes it once the dialog confirms.
		detail.findViewById(R.id.tv_real_cancel_order).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_del_yes).performClick();
		// The detail screen closes after the delete.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, gateway("newOrder", "{\"queryType\":\"30\",\"pageIndex\":1}").toString().indexOf("5004"));
	}

	/**
	 * Returns the reply's "code", "0" when accepted and "-1" when refused; a reply without it
	 * throws JSONException.
	 */
	static String code(JSONObject reply) throws Exception {
		return reply.getString("code");
	}

	@Test
	public void ordersChangeStateOnlyFromTheStatesThatAllowIt() throws Exception {
		// Only the server is started; no app screen is used in this test.
		Start.startServer();
		// a service order at a store: unknown services and phones are refused; beans lower the price
		assertEquals("-1", code(gateway("order", "{\"queryType\":\"10\",\"locBuy\":true,\"OrderStr\":{\"TheSkus\":[{\"Id\":\"1\",\"num\":1}]}}")));
		// Prices two units of 900101 with beans on.
		JSONObject fees = gateway("order", "{\"queryType\":\"10\",\"locBuy\":true,\"isLastOrder\":true,"
				+ "\"OrderStr\":{\"isUseJdBean\":true,\"TheSkus\":[{\"Id\":\"900101\",\"num\":2}]}}").getJSONObject("data");
		// Two at 199.00 give 398.00; with ¥3 of beans the third fee is 395.00.
		assertEquals("398.00", fees.getJSONArray("feeList").getJSONObject(0).getString("value"));
		assertEquals("395.00", fees.getJSONArray("feeList").getJSONObject(2).getString("value"));
		// The order is prefilled with the account's mobile.
		assertEquals("13800138000", fees.getJSONObject("currentOrder").getString("mobile"));
		String ware = "\"shopInfo\":{\"jd_shopid\":1001},\"locWareInfos\":[{\"wareId\":\"900101\",\"num\":1}]";
		// Submitting with phone "12345" is refused.
		assertEquals("-1", code(gateway("order", "{\"queryType\":\"20\",\"locBuy\":true,\"OrderStr\":{\"Mobile\":\"12345\"}," + ware + "}")));
		// A valid phone submits an unpaid order, whose id comes back.
		String unpaid = gateway("order", "{\"queryType\":\"20\",\"locBuy\":true,\"OrderStr\":{\"Mobile\":\"13912345678\"}," + ware + "}")
				.getJSONObject("data").getJSONObject("submitOrder").getString("OrderId");
		// receipt only of an order under way; an unpaid order is cancelled, not deleted; one under way stays
		assertEquals("-1", code(gateway("newOrder", "{\"queryType\":\"150\",\"orderId\":\"" + unpaid + "\"}")));
		// Request 60 cancels the unpaid order (request 150, confirming receipt, was refused), and
		// it then reads as cancelled.
		assertEquals("0", code(gateway("newOrder", "{\"queryType\":\"60\",\"orderId\":\"" + unpaid + "\"}")));
		assertTrue(gateway("order", "{\"queryType\":\"40\",\"orderId\":\"" + unpaid + "\"}").toString().contains("已取消"));
		// Order 5002, which is under way, cannot be cancelled.
		assertEquals("-1", code(gateway("newOrder", "{\"queryType\":\"60\",\"orderId\":\"5002\"}")));
		// refunds: only of a paid service, with a phone and a reason; all of it refunded ends the order
		String refund = "{\"queryType\":\"30\",\"wareNum\":1,\"questionDesc\":\"计划有变\",\"mobile\":\"13800138000\",\"orderId\":";
		// Refunding 5001 is refused, and so is a refund of 5002 with the three-digit phone.
		assertEquals("-1", code(gateway("refund", refund + "\"5001\",\"wareId\":\"8001\"}")));
		assertEquals("-1", code(gateway("refund", refund.replace("13800138000", "138") + "\"5002\",\"wareId\":\"8002\"}")));
		// Ware 8002 is refunded once; asking a second time is refused.
		assertEquals("0", code(gateway("refund", refund + "\"5002\",\"wareId\":\"8002\"}")));
		assertEquals("-1", code(gateway("refund", refund + "\"5002\",\"wareId\":\"8002\"}")));
		assertEquals("0", code(gateway("refund", refund + "\"5002\",\"wareId\":\"8003\"}")));
		// Once 8003 is refunded too, every ware is refunded and the order reads as cancelled.
		assertTrue(gateway("order", "{\"queryType\":\"40\",\"orderId\":\"5002\"}").toString().contains("已取消"));
	}

	@Test
	public void reviewsNeedAFinishedOrderAScoreTextAndRealPhotos() throws Exception {
		Start.startServer();
		// The shared prefix targets ware 8001 of finished order 5001; each line adds a score and
		// text.
		String review = "{\"queryType\":\"80\",\"skuId\":\"8001\",\"orderId\":\"5001\",";
		// Order 5002 is not finished, so reviewing it is refused.
		assertEquals("-1", code(gateway("order", "{\"queryType\":\"80\",\"skuId\":\"8002\",\"orderId\":\"5002\",\"score\":\"5\",\"content\":\"很好很好\"}")));
		// A score of 0, a one-character text, and an image the server does not accept as a photo
		// are each refused.
		assertEquals("-1", code(gateway("order", review + "\"score\":\"0\",\"content\":\"很好很好\"}")));
		assertEquals("-1", code(gateway("order", review + "\"score\":\"5\",\"content\":\"好\"}")));
		assertEquals("-1", code(gateway("order", review + "\"score\":\"5\",\"content\":\"很好很好\",\"image\":\"aGVsbG8=\"}")));
		// A score of 4 with enough text is accepted; a second review of the same ware is then
		// refused.
		assertEquals("0", code(gateway("order", review + "\"score\":\"4\",\"content\":\"很好很好\"}")));
		assertEquals("-1", code(gateway("order", review + "\"score\":\"5\",\"content\":\"再评一次\"}")));
		// A store review with a service score of 0 is refused.
		assertEquals("-1", code(gateway("order", "{\"queryType\":\"130\",\"orderId\":\"5001\",\"score\":\"5\",\"content\":\"门店不错\",\"environment\":5,\"service\":0,\"skill\":5}")));
		// The stored score is still the accepted 4, not the refused 5.
		assertEquals(4, gateway("order", "{\"queryType\":\"110\",\"orderId\":\"5001\"}").getJSONObject("data")
				.getJSONArray("commentList").getJSONObject(0).getJSONObject("detail").getInt("score"));
	}
}
