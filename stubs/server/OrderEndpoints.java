// Stand-in for the app's server, part of GatewayServer: the account's orders (order centre list, detail, delete/cancel,
// confirm receipt), the service-order checkout (order 10/20 with locBuy: beans, coupons, the pay password), refunds,
// reviews and the risk check. The order book starts from the account's history in data/orders.json (with the account's
// beans and pay password); submitted orders, refunds and reviews change it in memory while the server runs.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All endpoints share one synchronized list per server, which starts as deep copies of the history
 * entries and is also reachable through orders(); each lookup iterates it under its own lock. An
 * unpaid order can be cancelled; a finished or cancelled one is deleted; one awaiting receipt can
 * be confirmed finished, or, for a service order, refunded until every unit is; only finished
 * orders take reviews. Service checkout takes two calls: settleService keeps a per-user settlement
 * in CheckoutEndpoints, and submitService removes it, applies its coupons and any beans, takes the
 * beans off the account data, and adds an unpaid order numbered one past the largest id, at least
 * 5001.
 */
class OrderEndpoints {

	static final int UNPAID = 1;
	static final int TO_RECEIVE = 15;
	static final int FINISHED = 18;
	static final int CANCELLED = -1;

	private static final int PAGE_SIZE = 10;

	/** The order book of each running server: orders as stored (with wares, refunds and reviews). */
	private static final Map<GatewayServer, List<JSONObject>> BOOKS = new WeakHashMap<GatewayServer, List<JSONObject>>();

	/** The orders of the account, for other areas that create or pay orders (add to it, change orderStatus). */
	static synchronized List<JSONObject> orders(GatewayServer server) {
		return BOOKS.get(server);
	}

	static void register(final GatewayServer server) throws JSONException {
		final List<JSONObject> book = Collections.synchronizedList(new ArrayList<JSONObject>());
		JSONArray history = server.data.getJSONArray("orderHistory");
		for (int i = 0; i < history.length(); i++) {
			book.add(new JSONObject(history.getJSONObject(i).toString()));
		}
		synchronized (OrderEndpoints.class) {
			BOOKS.put(server, book);
		}
		server.register("newOrder", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String qt = body.optString("queryType");
				if ("30".equals(qt)) {
					return list(server, book, CartEndpoints.user(params), body.optInt("pageIndex", 1));
				}
				JSONObject order = find(book, body.optString("orderId"));
				if (order == null) {
					return "60".equals(qt) || "150".equals(qt) ? GatewayServer.error("-1") : null;
				}
				int status = order.getInt("orderStatus");
				if ("60".equals(qt)) {
					// an unpaid order is cancelled; a finished or cancelled one is deleted; one under way stays
					if (status == UNPAID) {
						order.put("orderStatus", CANCELLED);
					} else if (status == FINISHED || status == CANCELLED) {
						book.remove(order);
					} else {
						return GatewayServer.error("-1");
					}
					return GatewayServer.ok(null);
				}
				if ("150".equals(qt)) {
					if (status != TO_RECEIVE) {
						return GatewayServer.error("-1");
					}
					order.put("orderStatus", FINISHED);
					return GatewayServer.ok(null);
				}
				return null;
			}
		});
		server.register("order", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String qt = body.optString("queryType");
				if ("10".equals(qt) && body.optBoolean("locBuy")) {
					return settleService(server, book, body, CartEndpoints.user(params));
				}
				if ("20".equals(qt) && body.optBoolean("locBuy")) {
					return submitService(server, book, body, CartEndpoints.user(params));
				}
				if ("90".equals(qt)) {
					JSONObject survey = server.data.getJSONObject("orderSurveys").optJSONObject(body.optString("orderType"));
					return survey == null ? GatewayServer.error("-1") : GatewayServer.ok(new JSONObject().put("survey", survey));
				}
				if (!"40".equals(qt) && !"80".equals(qt) && !"110".equals(qt) && !"130".equals(qt)) {
					return null;
				}
				JSONObject order = find(book, body.optString("orderId"));
				if (order == null) {
					return GatewayServer.error("-1");
				}
				if ("40".equals(qt)) {
					return GatewayServer.ok(detail(server, order, body.optBoolean("encryptMobile")));
				}
				if ("110".equals(qt)) {
					return GatewayServer.ok(comments(order));
				}
				return "80".equals(qt) ? reviewWare(order, body) : reviewShop(order, body);
			}
		});
		server.register("refund", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				JSONObject order = find(book, body.optString("orderId"));
				String qt = body.optString("queryType");
				if (!"10".equals(qt) && !"30".equals(qt)) {
					return null;
				}
				if (order == null) {
					return GatewayServer.error("-1");
				}
				if ("10".equals(qt)) {
					// which of the wares asked about can still be refunded
					JSONArray asked = body.optJSONArray("wareList");
					JSONArray wares = new JSONArray();
					for (int i = 0; asked != null && i < asked.length(); i++) {
						JSONObject ware = ware(order, asked.getJSONObject(i).optString("wareId"));
						if (ware != null) {
							wares.put(new JSONObject().put("wareId", ware.getString("wareId")).put("wareName", ware.getString("wareName"))
									.put("price", money(ware.getDouble("price"))).put("canRefund", canRefund(order, ware)));
						}
					}
					return GatewayServer.ok(new JSONObject().put("wareList", wares));
				}
				JSONObject ware = ware(order, body.optString("wareId"));
				String mobile = body.optString("mobile");
				int num = body.optInt("wareNum", 0);
				if (ware == null || !canRefund(order, ware) || num < 1 || num > ware.getInt("num") - refunded(ware)
						|| !mobile.matches("1\\d{10}") || body.optString("questionDesc").length() == 0) {
					return GatewayServer.error("-1");
				}
				ware.put("refunded", refunded(ware) + num);
				ware.put("refundReason", body.getString("questionDesc"));
				ware.put("refundMobile", mobile);
				// once every unit of every ware is refunded the order is over
				boolean all = true;
				JSONArray wares = order.getJSONArray("wares");
				for (int i = 0; i < wares.length(); i++) {
					all &= refunded(wares.getJSONObject(i)) >= wares.getJSONObject(i).getInt("num");
				}
				if (all) {
					order.put("orderStatus", CANCELLED);
				}
				return GatewayServer.ok(null);
			}
		});
		// risk check before a third-party page: a signed-in account (a pin) from a known address passes
		server.register("valid", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				if (!"10".equals(body.optString("queryType"))) {
					return null;
				}
				boolean known = body.optString("pin").length() > 0 && body.optString("ip").length() > 0;
				return GatewayServer.ok(new JSONObject().put("riskValue", known ? 0 : 1));
			}
		});
	}

	static JSONObject find(List<JSONObject> book, String orderId) throws JSONException {
		synchronized (book) {
			for (JSONObject order : book) {
				if (String.valueOf(order.getLong("orderId")).equals(orderId)) {
					return order;
				}
			}
		}
		return null;
	}

	static JSONObject ware(JSONObject order, String wareId) throws JSONException {
		JSONArray wares = order.getJSONArray("wares");
		for (int i = 0; i < wares.length(); i++) {
			if (wares.getJSONObject(i).getString("wareId").equals(wareId)) {
				return wares.getJSONObject(i);
			}
		}
		return null;
	}

	static int refunded(JSONObject ware) {
		return ware.optInt("refunded", 0);
	}

	/** A paid service that has not been used up (the order still waits for the service) can be refunded. */
	static boolean canRefund(JSONObject order, JSONObject ware) throws JSONException {
		return order.getBoolean("locBuy") && order.getInt("orderStatus") == TO_RECEIVE && refunded(ware) < ware.getInt("num");
	}

	static String money(double value) {
		return String.format(java.util.Locale.US, "%.2f", value);
	}

	static double goodsAmount(JSONObject order) throws JSONException {
		double sum = 0;
		JSONArray wares = order.getJSONArray("wares");
		for (int i = 0; i < wares.length(); i++) {
			sum += wares.getJSONObject(i).getDouble("price") * wares.getJSONObject(i).getInt("num");
		}
		return sum;
	}

	static double total(JSONObject order) throws JSONException {
		return goodsAmount(order) + order.optDouble("freight", 0) - order.optDouble("discount", 0);
	}

	static String statusName(GatewayServer server, JSONObject order) throws JSONException {
		return server.data.getJSONObject("orderStatusNames").getString(String.valueOf(order.getInt("orderStatus")));
	}

	/**
	 * newOrder 30: the user's orders (those placed by the user, and the account's history from the data), newest
	 * first, a page at a time; totalSize is the number of pages.
	 */
	static JSONObject list(GatewayServer server, List<JSONObject> book, String user, int pageIndex) throws JSONException {
		List<JSONObject> orders = new ArrayList<JSONObject>();
		synchronized (book) {
			for (JSONObject order : book) {
				if (!order.has("user") || order.getString("user").equals(user)) {
					orders.add(order);
				}
			}
		}
		Collections.sort(orders, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.valueOf(b.optLong("orderId")).compareTo(Long.valueOf(a.optLong("orderId")));
			}
		});
		JSONArray page = new JSONArray();
		for (int i = (pageIndex - 1) * PAGE_SIZE; i >= 0 && i < orders.size() && i < pageIndex * PAGE_SIZE; i++) {
			JSONObject order = orders.get(i);
			JSONArray pictures = new JSONArray();
			JSONArray wares = order.getJSONArray("wares");
			for (int j = 0; j < wares.length(); j++) {
				pictures.put(new JSONObject().put("wareName", wares.getJSONObject(j).getString("wareName"))
						.put("url", wares.getJSONObject(j).optString("url")));
			}
			boolean locBuy = order.getBoolean("locBuy");
			page.put(new JSONObject().put("orderId", order.getLong("orderId")).put("orderStatusName", statusName(server, order))
					.put("totalPrice", money(total(order))).put("orderTime", order.getString("orderTime")).put("locBuy", locBuy)
					.put("orderType", order.getInt("orderType")).put("orderStatus", String.valueOf(order.getInt("orderStatus")))
					.put("virtualType", order.optString("virtualType")).put(locBuy ? "locWareInfos" : "commonWareInfos", pictures));
		}
		int pages = Math.max(1, (orders.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		return GatewayServer.ok(new JSONObject().put("totalSize", pages).put("dataList", page));
	}

	/** order 40: the order with its wares, store (services) or consignee (goods), and fees. */
	static JSONObject detail(GatewayServer server, JSONObject order, boolean encryptMobile) throws JSONException {
		boolean locBuy = order.getBoolean("locBuy");
		JSONObject data = new JSONObject().put("orderId", order.getLong("orderId")).put("totalPrice", money(total(order)))
				.put("orderTime", order.getString("orderTime")).put("appointment", order.optString("appointment"))
				.put("orderStatusName", statusName(server, order)).put("orderStatus", order.getInt("orderStatus"))
				.put("orderType", order.getInt("orderType")).put("locBuy", locBuy);
		String mobile = order.optString("mobile");
		data.put("mobile", encryptMobile && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
		JSONArray wares = new JSONArray();
		JSONArray stored = order.getJSONArray("wares");
		for (int i = 0; i < stored.length(); i++) {
			JSONObject ware = stored.getJSONObject(i);
			wares.put(new JSONObject().put("wareId", ware.getString("wareId")).put("wareName", ware.getString("wareName"))
					.put("num", String.valueOf(ware.getInt("num"))).put("price", money(ware.getDouble("price")))
					.put("url", ware.optString("url")).put("canRefund", canRefund(order, ware)));
		}
		data.put("wareInfoList", wares);
		if (locBuy) {
			data.put("wareList", wares);
			data.put("shopInfo", order.getJSONObject("shopInfo"));
		} else {
			if (order.has("consignee")) {
				data.put("consignee", order.getJSONObject("consignee"));
			}
			data.put("invoiceInfo", order.has("invoice") ? order.getJSONObject("invoice")
					: new JSONObject().put("invoiceTitle", "个人").put("invoiceContentsType", "明细").put("invoiceType", "普通发票"));
		}
		JSONArray fees = new JSONArray();
		fees.put(new JSONObject().put("label", "商品金额").put("value", goodsAmount(order)));
		fees.put(new JSONObject().put("label", "运费").put("value", order.optDouble("freight", 0)));
		if (order.optDouble("discount", 0) > 0) {
			fees.put(new JSONObject().put("label", "优惠").put("value", order.getDouble("discount")));
		}
		data.put("yunfeeList", fees);
		return data;
	}

	/**
	 * order 10 (locBuy): prices of the services asked for, the bean and coupon discounts, whether the account holds a pay
	 * password, and the last order's phone on request. The user's service settlement keeps the amount (for the coupon
	 * lookup), the coupons chosen (couponChangeFlag) and the bean use; a first settlement (no flag) starts it anew.
	 */
	static JSONObject settleService(GatewayServer server, List<JSONObject> book, JSONObject body, String user) throws JSONException {
		JSONObject orderStr = body.optJSONObject("OrderStr");
		JSONArray skus = orderStr == null ? null : orderStr.optJSONArray("TheSkus");
		if (skus == null || skus.length() == 0) {
			return GatewayServer.error("-1");
		}
		JSONArray wares = wares(server, skus, "Id");
		if (wares == null) {
			return GatewayServer.error("-1");
		}
		double amount = goodsAmount(new JSONObject().put("wares", wares));
		CheckoutEndpoints.Settlement s;
		synchronized (CheckoutEndpoints.class) {
			s = CheckoutEndpoints.SERVICE_SETTLEMENTS.get(user);
			if (s == null || !body.optBoolean("isLastOrder") && !body.optBoolean("jdBeanChangeFlag") && !body.optBoolean("couponChangeFlag")) {
				s = new CheckoutEndpoints.Settlement();
				CheckoutEndpoints.SERVICE_SETTLEMENTS.put(user, s);
			}
			s.serviceCent = Math.round(amount * 100);
			if (orderStr.has("isUseJdBean")) {
				s.useBean = orderStr.optBoolean("isUseJdBean");
			}
			if (body.optBoolean("couponChangeFlag")) {
				CheckoutEndpoints.chooseCoupons(s, orderStr);
			}
		}
		JSONObject account = server.data.getJSONObject("orderAccount");
		int beansPerYuan = account.getInt("beansPerYuan");
		int canUse = usableBeans(account, amount);
		boolean useBean = s.useBean && canUse > 0;
		double beans = useBean ? canUse / (double) beansPerYuan : 0;
		double coupon = CheckoutEndpoints.discountCent(server.data, s, s.serviceCent) / 100.0;
		JSONArray fees = new JSONArray();
		fees.put(new JSONObject().put("label", "商品金额").put("value", money(amount)));
		fees.put(new JSONObject().put("label", "京豆抵扣").put("value", money(beans)));
		if (coupon > 0) {
			fees.put(new JSONObject().put("label", "优惠券").put("value", money(coupon)));
		}
		fees.put(new JSONObject().put("label", "应付总额").put("value", money(Math.max(0, amount - beans - coupon))));
		boolean password = account.optString("payPassword").length() > 0;
		JSONObject current = new JSONObject().put("hasPayPassword", password)
				.put("isOpenPaymentPassword", password).put("isUseJdBean", useBean)
				.put("jdBean", new JSONObject().put("message", "可用" + canUse + "京豆，抵¥" + money(canUse / (double) beansPerYuan))
						.put("canUseJdBeanCount", canUse).put("totalJdBeanCount", account.getInt("jdBean")));
		if (body.optBoolean("isLastOrder")) {
			JSONObject last = null;
			synchronized (book) {
				for (JSONObject order : book) {
					if (order.getBoolean("locBuy") && (last == null || order.getLong("orderId") > last.getLong("orderId"))) {
						last = order;
					}
				}
			}
			current.put("mobile", last == null ? "" : last.optString("mobile"));
		} else {
			current.put("mobile", "");
		}
		return GatewayServer.ok(new JSONObject().put("feeList", fees).put("currentOrder", current));
	}

	/** The beans the account can spend on the amount: up to half of it, in whole yuan. */
	static int usableBeans(JSONObject account, double amount) throws JSONException {
		return (int) Math.min(account.getInt("jdBean"), Math.floor(amount / 2) * account.getInt("beansPerYuan"));
	}

	/** The wares of the skus asked for, at the server's prices; null when one is unknown. */
	static JSONArray wares(GatewayServer server, JSONArray skus, String idKey) throws JSONException {
		// the services sold (the services area's catalogue), then the ones of the account's past orders
		JSONObject catalogue = new JSONObject(server.data.getJSONObject("orderServiceSkus").toString());
		JSONArray services = server.data.optJSONArray("serviceSkus");
		for (int i = 0; services != null && i < services.length(); i++) {
			JSONObject sku = services.getJSONObject(i);
			catalogue.put(sku.getString("skuid"), new JSONObject().put("name", sku.getString("name"))
					.put("price", sku.getDouble("p")).put("url", sku.optString("fontImage")));
		}
		JSONArray wares = new JSONArray();
		for (int i = 0; i < skus.length(); i++) {
			String id = skus.getJSONObject(i).optString(idKey);
			JSONObject sku = catalogue.optJSONObject(id);
			int num = skus.getJSONObject(i).optInt("num", 1);
			if (sku == null || num < 1) {
				return null;
			}
			wares.put(new JSONObject().put("wareId", id).put("wareName", sku.getString("name")).put("url", sku.getString("url"))
					.put("price", sku.getDouble("price")).put("num", num));
		}
		return wares;
	}

	/**
	 * order 20 (locBuy): a new unpaid service order at the chosen store, less the beans used and the coupons of the
	 * settlement. Beans need the account's pay password: none sent "-03", a wrong one "0360065".
	 */
	static JSONObject submitService(GatewayServer server, List<JSONObject> book, JSONObject body, String user) throws JSONException {
		JSONObject orderStr = body.optJSONObject("OrderStr");
		String mobile = orderStr == null ? "" : orderStr.optString("Mobile");
		JSONArray asked = body.optJSONArray("locWareInfos");
		JSONObject shop = body.optJSONObject("shopInfo");
		if (!mobile.matches("1\\d{10}")) {
			return GatewayServer.error("-1");
		}
		if (asked == null || asked.length() == 0 || shop == null) {
			return GatewayServer.error("-1");
		}
		JSONArray wares = wares(server, asked, "wareId");
		if (wares == null) {
			return GatewayServer.error("-1");
		}
		JSONObject account = server.data.getJSONObject("orderAccount");
		double amount = goodsAmount(new JSONObject().put("wares", wares));
		int canUse = usableBeans(account, amount);
		boolean useBean = orderStr.optBoolean("isUseJdBean") && canUse > 0;
		// spending beans needs the account's pay password, when it holds one
		String password = account.optString("payPassword");
		if (useBean && password.length() > 0) {
			String sent = orderStr.optString("securityPayPassword");
			if (sent.length() == 0) {
				return GatewayServer.error("-03");
			}
			if (!sent.equals(LoginEndpoints.md5(password))) {
				return GatewayServer.error("0360065").put("result", "支付密码错误，请重新输入");
			}
		}
		CheckoutEndpoints.Settlement s;
		synchronized (CheckoutEndpoints.class) {
			s = CheckoutEndpoints.SERVICE_SETTLEMENTS.remove(user);
		}
		double discount = s == null ? 0 : CheckoutEndpoints.discountCent(server.data, s, Math.round(amount * 100)) / 100.0;
		JSONObject order = new JSONObject();
		long orderId;
		synchronized (book) {
			orderId = 5000;
			for (JSONObject o : book) {
				orderId = Math.max(orderId, o.getLong("orderId"));
			}
			orderId++;
			if (useBean) {
				discount += canUse / (double) account.getInt("beansPerYuan");
				account.put("jdBean", account.getInt("jdBean") - canUse);
			}
			if (discount > 0) {
				order.put("discount", Math.min(discount, amount));
			}
			order.put("orderId", orderId).put("orderType", 2).put("locBuy", true).put("orderStatus", UNPAID)
					.put("orderTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()))
					.put("appointment", "").put("mobile", mobile).put("freight", 0).put("shopInfo", shop).put("wares", wares).put("user", user);
			book.add(order);
		}
		JSONObject submit = new JSONObject().put("OrderId", orderId).put("OrderType", 2).put("IdPaymentType", 4)
				.put("FactPrice", money(total(order)));
		return GatewayServer.ok(new JSONObject().put("submitOrder", submit).put("virtualType", "").put("locBuy", true));
	}

	/** order 110: what has been said about the order so far. */
	static JSONObject comments(JSONObject order) throws JSONException {
		JSONObject data = new JSONObject();
		JSONObject shopComment = order.optJSONObject("shopComment");
		data.put("isShopComment", shopComment == null ? 0 : 1);
		if (shopComment != null) {
			data.put("shopComment", shopComment);
		}
		JSONArray list = new JSONArray();
		JSONArray wares = order.getJSONArray("wares");
		for (int i = 0; i < wares.length(); i++) {
			JSONObject ware = wares.getJSONObject(i);
			JSONObject item = new JSONObject().put("skuId", ware.getString("wareId")).put("isDiscussion", 0)
					.put("isComment", ware.has("comment") ? 1 : 0).put("commentGuId", ware.has("comment") ? order.getLong("orderId") + "-" + ware.getString("wareId") : "");
			if (ware.has("comment")) {
				item.put("detail", ware.getJSONObject("comment"));
			}
			list.put(item);
		}
		data.put("commentList", list);
		return data;
	}

	/** Photos come as base64 JPEGs joined by ';'; each is kept under a file name, or null when one is not a JPEG. */
	static String photos(String images, String prefix) {
		if (images == null || images.length() == 0) {
			return "";
		}
		StringBuilder names = new StringBuilder();
		String[] parts = images.split(";");
		for (int i = 0; i < parts.length; i++) {
			byte[] bytes;
			try {
				bytes = java.util.Base64.getMimeDecoder().decode(parts[i]);
			} catch (IllegalArgumentException e) {
				return null;
			}
			if (bytes.length < 3 || (bytes[0] & 0xFF) != 0xFF || (bytes[1] & 0xFF) != 0xD8) {
				return null;
			}
			names.append(names.length() > 0 ? ";" : "").append(prefix).append('_').append(i + 1).append(".jpg");
		}
		return names.toString();
	}

	static boolean reviewable(JSONObject order, JSONObject body) throws JSONException {
		int score = body.optInt("score", 0);
		return order.getInt("orderStatus") == FINISHED && score >= 1 && score <= 5 && body.optString("content").trim().length() >= 2;
	}

	/** order 80: one review (score, text, photos) per ware of a finished order. */
	static JSONObject reviewWare(JSONObject order, JSONObject body) throws JSONException {
		JSONObject ware = ware(order, body.optString("skuId"));
		if (ware == null || ware.has("comment") || !reviewable(order, body)) {
			return GatewayServer.error("-1");
		}
		String names = photos(body.optString("image"), "review_" + order.getLong("orderId") + "_" + ware.getString("wareId"));
		if (names == null) {
			return GatewayServer.error("-1");
		}
		ware.put("comment", new JSONObject().put("content", body.getString("content").trim()).put("score", body.getInt("score"))
				.put("images", names));
		return GatewayServer.ok(null);
	}

	/** order 130: the store's review of a finished service order, with its three scores. */
	static JSONObject reviewShop(JSONObject order, JSONObject body) throws JSONException {
		if (!order.getBoolean("locBuy") || order.has("shopComment") || !reviewable(order, body)) {
			return GatewayServer.error("-1");
		}
		String[] keys = { "environment", "service", "skill" };
		JSONObject comment = new JSONObject().put("content", body.getString("content").trim());
		for (String key : keys) {
			int value = body.optInt(key, 0);
			if (value < 1 || value > 5) {
				return GatewayServer.error("-1");
			}
			comment.put(key, value);
		}
		String names = photos(body.optString("image"), "shop_" + order.getLong("orderId"));
		if (names == null) {
			return GatewayServer.error("-1");
		}
		order.put("shopComment", comment.put("images", names));
		return GatewayServer.ok(null);
	}
}
