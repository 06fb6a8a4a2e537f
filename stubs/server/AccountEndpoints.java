// Stand-in for the app's server, part of GatewayServer: the Me tab's account services — the wallet (userCenter 10)
// and its coupons (coupon 11), service codes of the paid service orders (code), the appointment centre (order 31,
// appointment 10/20/30) on the order book of OrderEndpoints, and feedback. Feedback and appointment changes are
// kept in memory while the server runs.
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each endpoint reads server.data or the order book of OrderEndpoints, and returns null for any
 * queryType it does not handle. The appointment endpoint changes the live order objects, so the
 * code and order answers show those changes on later calls.
 */
public class AccountEndpoints {

	/** Feedback received, newest last: the request bodies. */
	public static final List<JSONObject> feedback = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();

	/**
	 * Upper bound on the code endpoint's pageSize: a larger size is refused with error -1, not
	 * clamped.
	 */
	private static final int CODES_PER_PAGE_MAX = 50;
	/**
	 * The appointment list always uses this page size; no page size is read from the request.
	 */
	private static final int APPOINTMENTS_PER_PAGE = 10;

	static void register(final GatewayServer server) {
		server.register("feedback", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				// the contact is kept as the app accepts it (mobile, landline or e-mail)
				if (body.optString("content").trim().length() == 0) {
					// Content that is empty or only whitespace is refused and not stored. Any
					// other body is kept whole, with all its fields.
					return new JSONObject().put("code", "-1").put("result", "提交失败");
				}
				feedback.add(body);
				return new JSONObject().put("code", "0").put("result", "提交成功");
			}
		});
		// the wallet: coupons that can still be used and the bean balance of the account
		server.register("userCenter", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				if (!"10".equals(body.optString("queryType"))) {
					return null;
				}
				int usable = 0;
				JSONArray coupons = coupons(server);
				for (int i = 0; i < coupons.length(); i++) {
					// Only State 0 counts, so coupons that coupons() marks used (1) or expired (2)
					// are left out of the wallet amount.
					usable += coupons.getJSONObject(i).getInt("State") == 0 ? 1 : 0;
				}
				JSONArray wallet = new JSONArray();
				wallet.put(new JSONObject().put("name", "优惠券").put("key", "coupon").put("amount", usable));
				wallet.put(new JSONObject().put("name", "京豆").put("key", "jdBean")
						.put("amount", server.data.getJSONObject("orderAccount").getInt("jdBean")));
				return GatewayServer.ok(wallet);
			}
		});
		server.register("coupon", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				return "11".equals(body.optString("queryType")) ? GatewayServer.ok(coupons(server)) : null;
			}
		});
		server.register("code", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				int pageIndex = body.optInt("pageIndex", 1);
				int pageSize = body.optInt("pageSize", 10);
				// A missing pageIndex or pageSize defaults to 1 or 10. Zero, a negative value, or
				// a size above 50 gives error -1.
				if (pageIndex < 1 || pageSize < 1 || pageSize > CODES_PER_PAGE_MAX) {
					return GatewayServer.error("-1");
				}
				List<JSONObject> codes = serviceCodes(server);
				JSONArray page = new JSONArray();
				// Slice for the page: at size 10, page 2 covers indices 10 to 19. A page past the
				// end gives an empty list, still answered ok.
				for (int i = (pageIndex - 1) * pageSize; i < codes.size() && i < pageIndex * pageSize; i++) {
					page.put(codes.get(i));
				}
				// Ceiling division with at least one page: 0 codes give 1 page, 21 codes at size
				// 10 give 3.
				int pages = Math.max(1, (codes.size() + pageSize - 1) / pageSize);
				return GatewayServer.ok(new JSONObject().put("totalPage", pages).put("locCodeInfoList", page));
			}
		});
		// the appointment centre: paid service orders waiting to be served, a page at a time
		server.register("order", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				if (!"31".equals(body.optString("queryType"))) {
					return null;
				}
				List<JSONObject> waiting = waitingServiceOrders(server);
				int pageIndex = body.optInt("pageIndex", 1);
				JSONArray page = new JSONArray();
				// pageIndex is not range-checked here. With page 0 or below, i starts negative,
				// and the i >= 0 test ends the loop at once, giving an empty page.
				for (int i = (pageIndex - 1) * APPOINTMENTS_PER_PAGE; i >= 0 && i < waiting.size() && i < pageIndex * APPOINTMENTS_PER_PAGE; i++) {
					page.put(appointmentRow(waiting.get(i)));
				}
				int pages = Math.max(1, (waiting.size() + APPOINTMENTS_PER_PAGE - 1) / APPOINTMENTS_PER_PAGE);
				// The page count goes out under the key totalSize and is worked out like the code
				// endpoint's: 25 waiting orders give 3.
				return GatewayServer.ok(new JSONObject().put("totalSize", pages).put("orderList", page));
			}
		});
		// booking (10), changing (20) and cancelling (30) the visit of a waiting service order; 40 is the checkout's
		server.register("appointment", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String qt = body.optString("queryType");
				if (!"10".equals(qt) && !"20".equals(qt) && !"30".equals(qt)) {
					return null;
				}
				List<JSONObject> book = OrderEndpoints.orders(server);
				// Locking the book makes the check of an order's booking state and its change
				// happen together. waitingServiceOrders locks the same list again, which Java's
				// reentrant monitors allow.
				synchronized (book) {
					List<JSONObject> waiting = waitingServiceOrders(server);
					if ("10".equals(qt)) {
						// Booking finds the order by orderId. A missing orderId reads as 0, which
						// byId never matches, so it ends in error -1.
						JSONObject order = byId(waiting, "orderId", body.optLong("orderId"));
						// Refused when the order is already booked, when shopId differs from the
						// order shop's jd_shopid, or when the day is before today.
						if (order == null || order.optString("appointment").length() > 0
								|| body.optInt("shopId") != order.getJSONObject("shopInfo").optInt("jd_shopid")
								|| !isFutureTime(body.optString("appointment"))) {
							return GatewayServer.error("-1");
						}
						order.put("appointment", body.getString("appointment"));
						// The appointment id is the order id, so the change (20) and cancel (30)
						// requests can find the order by appointmentId.
						order.put("appointmentId", order.getLong("orderId"));
					} else {
						JSONObject order = byId(waiting, "appointmentId", body.optLong("appointmentId"));
						// Change and cancel both need an order that is already booked.
						if (order == null || order.optString("appointment").length() == 0) {
							return GatewayServer.error("-1");
						}
						if ("20".equals(qt)) {
							if (!isFutureTime(body.optString("appointment"))) {
								return GatewayServer.error("-1");
							}
							order.put("appointment", body.getString("appointment"));
						} else {
							// Cancelling empties the time and drops the id. This returns the order
							// to the unbooked state that a new booking (10) requires.
							order.put("appointment", "");
							order.remove("appointmentId");
						}
					}
				}
				return GatewayServer.ok(null);
			}
		});
	}

	/** The wallet's coupons, State 0 usable, 1 used, 2 expired (by their end date); usable ones first. */
	static JSONArray coupons(GatewayServer server) throws JSONException {
		JSONArray all = server.data.getJSONArray("walletCoupons");
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		List<JSONObject> sorted = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			// Each coupon is copied through its JSON text, so setting State and dropping the used
			// flag change only this answer, not server.data.
			JSONObject c = new JSONObject(all.getJSONObject(i).toString());
			// used takes precedence over the end date. TimeEnd is compared as text with today's
			// yyyy-MM-dd, so a coupon ending today compares equal and stays usable (0).
			int state = c.optBoolean("used") ? 1 : c.getString("TimeEnd").compareTo(today) < 0 ? 2 : 0;
			c.remove("used");
			c.put("State", state);
			sorted.add(c);
		}
		// Ascending State puts usable coupons first, then used, then expired. Collections.sort is
		// stable, so the stored order holds within each state.
		java.util.Collections.sort(sorted, new java.util.Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optInt("State") - b.optInt("State");
			}
		});
		return new JSONArray(sorted);
	}

	/**
	 * One code per service in each paid service order: usable (codeStatus 1) while the order waits to be served,
	 * consumed (2) once it is finished; valid for serviceCodeValidDays from the order time.
	 */
	static List<JSONObject> serviceCodes(GatewayServer server) throws JSONException {
		List<JSONObject> codes = new ArrayList<JSONObject>();
		List<JSONObject> book = OrderEndpoints.orders(server);
		synchronized (book) {
			for (JSONObject order : book) {
				int status = order.getInt("orderStatus");
				// Only locBuy orders with status TO_RECEIVE or FINISHED give codes; all others are
				// skipped.
				if (!order.optBoolean("locBuy") || (status != OrderEndpoints.TO_RECEIVE && status != OrderEndpoints.FINISHED)) {
					continue;
				}
				boolean usable = status == OrderEndpoints.TO_RECEIVE;
				JSONArray wares = order.getJSONArray("wares");
				for (int j = 0; j < wares.length(); j++) {
					JSONObject ware = wares.getJSONObject(j);
					// One code for each ware entry of the order, built afresh on every call from
					// the order's current status.
					codes.add(new JSONObject().put("orderId", order.getLong("orderId"))
							.put("codeStatus", usable ? 1 : 2).put("codeStatusDesc", usable ? "未消费" : "已消费")
							.put("pwdNumber", codeNumber(order.getLong("orderId"), ware.getString("wareId")))
							.put("consumeShopName", order.getJSONObject("shopInfo").optString("name"))
							.put("name", ware.getString("wareName"))
							.put("codeExpiryDateEnd", plusDays(order.getString("orderTime"), server.data.getInt("serviceCodeValidDays"))));
				}
			}
		}
		return codes;
	}

	/** A 12-digit code made from the order and the service, the same each time they are asked for. */
	static String codeNumber(long orderId, String wareId) {
		// Computed only from its arguments, so the same order and ware give the same code on every
		// request. The remainder keeps at most 12 digits, and %012d pads shorter numbers with
		// leading zeros.
		long n = Math.abs((orderId * 1000003L + wareId.hashCode()) * 2654435761L) % 1000000000000L;
		return String.format(Locale.US, "%012d", n);
	}

	/**
	 * SimpleDateFormat.parse reads only the leading yyyy-MM-dd, so a time after the date is
	 * ignored. Calendar.add carries past the end of a month or year.
	 */
	private static String plusDays(String orderTime, int days) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(day.parse(orderTime));
			c.add(Calendar.DAY_OF_MONTH, days);
			return day.format(c.getTime());
		} catch (ParseException e) {
			return "";
		}
	}

	/** Paid service orders not yet served, newest first (the live objects of the order book). */
	static List<JSONObject> waitingServiceOrders(GatewayServer server) throws JSONException {
		List<JSONObject> waiting = new ArrayList<JSONObject>();
		List<JSONObject> book = OrderEndpoints.orders(server);
		synchronized (book) {
			for (JSONObject order : book) {
				if (order.optBoolean("locBuy") && order.getInt("orderStatus") == OrderEndpoints.TO_RECEIVE) {
					// An order that has a time but no id gets the order id as its appointmentId
					// here, so change and cancel can find it.
					if (order.optString("appointment").length() > 0 && !order.has("appointmentId")) {
						order.put("appointmentId", order.getLong("orderId"));
					}
					// Inserting at the front reverses the book's order.
					waiting.add(0, order);
				}
			}
		}
		return waiting;
	}

	private static JSONObject appointmentRow(JSONObject order) throws JSONException {
		StringBuilder skuNames = new StringBuilder();
		JSONArray wares = order.getJSONArray("wares");
		for (int i = 0; i < wares.length(); i++) {
			// Ware names are joined with the Chinese enumeration comma, as in A、B.
			skuNames.append(i > 0 ? "、" : "").append(wares.getJSONObject(i).getString("wareName"));
		}
		JSONObject shop = order.getJSONObject("shopInfo");
		// appointment goes out as a boolean and the time as appointmentTime. An unbooked order
		// sends appointmentId 0.
		boolean booked = order.optString("appointment").length() > 0;
		return new JSONObject().put("orderId", order.getLong("orderId")).put("shopName", shop.optString("name"))
				.put("mobile", order.optString("mobile")).put("appointment", booked)
				.put("appointmentTime", order.optString("appointment")).put("shopId", shop.optInt("jd_shopid"))
				.put("appointmentId", booked ? order.optLong("appointmentId") : 0)
				.put("totalPrice", OrderEndpoints.money(OrderEndpoints.total(order))).put("skuNames", skuNames.toString())
				.put("orderTime", order.getString("orderTime")).put("locBuy", true)
				.put("orderType", order.getInt("orderType")).put("orderStatus", String.valueOf(order.getInt("orderStatus")));
	}

	private static JSONObject byId(List<JSONObject> orders, String key, long id) {
		for (JSONObject order : orders) {
			// An id of 0 never matches, so a request without the id finds no order.
			if (id != 0 && order.optLong(key) == id) {
				return order;
			}
		}
		return null;
	}

	/** "2015-12-05 14:00" (day and month may have one digit) not before today. */
	private static boolean isFutureTime(String time) {
		String[] parts = time.trim().split("[- :]");
		// The text must split on dash, space or colon into at least five parts (year, month, day,
		// hour, minute). Only the first three are read.
		if (parts.length < 5) {
			return false;
		}
		try {
			Calendar c = Calendar.getInstance();
			// The moment is set to the end of the given day, so any time today passes and only
			// earlier days fail; the hour and minute are not compared. Calendar is lenient by
			// default, so month 13 rolls into the next year instead of failing.
			c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]), 23, 59, 59);
			return !c.getTime().before(new Date());
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
