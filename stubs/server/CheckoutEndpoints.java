// Stand-in for the app's server, part of GatewayServer: the checkout of real goods (order 10 settle / 20 submit with
// locBuy false, coupon 10 (with locBuy: of the service order), invoice, appointment 40), the user's delivery addresses
// (address 10 list, 20 add, 30 edit, 40 delete, 50 default, answered with the list) and the payment (pay 10/20; 30 the
// card quick pay with an SMS code). Payment is billing: this stand-in takes no money and always answers "not paid".
// Goods and prices are the product catalogue's (data/product.json), freight rules in data/cart.json, coupons, invoice
// kinds and shop hours in data/checkout.json; addresses and the settlements in progress are kept in memory per user,
// the quick pays' SMS codes per trade. A submitted order joins the order book of OrderEndpoints (with the coupons'
// discount) and its goods leave the cart.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutEndpoints {

	/** The settlement a user is filling: goods, address, invoice and coupons chosen so far. */
	static class Settlement {
		LinkedHashMap<String, Integer> skus = new LinkedHashMap<String, Integer>();
		long addressId;
		JSONObject invoice;
		List<String> couponIds = new ArrayList<String>();
		/** Of a service (store) order, settled by OrderEndpoints: the services' amount in cents and the bean use. */
		long serviceCent;
		boolean useBean;
	}

	static final Map<String, List<JSONObject>> ADDRESSES = new HashMap<String, List<JSONObject>>();
	static final Map<String, Settlement> SETTLEMENTS = new HashMap<String, Settlement>();
	static final Map<String, Settlement> SERVICE_SETTLEMENTS = new HashMap<String, Settlement>();
	static long nextAddressId = 1;
	static long nextOrderId = 7001;

	static List<JSONObject> addresses(Map<String, String> params) {
		String user = CartEndpoints.user(params);
		List<JSONObject> list = ADDRESSES.get(user);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			ADDRESSES.put(user, list);
		}
		return list;
	}

	static JSONObject address(List<JSONObject> list, long id) {
		for (JSONObject a : list) {
			if (a.optLong("id") == id) {
				return a;
			}
		}
		return null;
	}

	static void register(final GatewayServer server) {
		server.register("address", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				synchronized (CheckoutEndpoints.class) {
					return addressAnswer(body, addresses(params));
				}
			}
		});
		server.register("order", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String qt = body.optString("queryType");
				if (body.optBoolean("locBuy", true) || !("10".equals(qt) || "20".equals(qt))) {
					return null; // service orders and the order lists belong to the orders area
				}
				synchronized (CheckoutEndpoints.class) {
					String user = CartEndpoints.user(params);
					Settlement s = SETTLEMENTS.get(user);
					if ("10".equals(qt)) {
						JSONObject order = body.optJSONObject("OrderStr");
						if (order == null) {
							return GatewayServer.error("-1");
						}
						if (order.has("TheSkus")) { // a new settlement
							s = new Settlement();
							JSONArray skus = order.getJSONArray("TheSkus");
							for (int i = 0; i < skus.length(); i++) {
								s.skus.put(skus.getJSONObject(i).optString("Id"), Integer.parseInt(skus.getJSONObject(i).optString("num", "1")));
							}
							JSONObject preferred = null;
							for (JSONObject a : addresses(params)) {
								if (preferred == null || a.optBoolean("defaultAddress")) {
									preferred = a;
								}
							}
							s.addressId = preferred == null ? 0 : preferred.optLong("id");
							SETTLEMENTS.put(user, s);
						} else if (s == null) {
							return GatewayServer.error("-1");
						}
						if (body.optBoolean("consigneeChangeFlag")) {
							if (address(addresses(params), order.optLong("AddressId")) == null) {
								return GatewayServer.error("-1");
							}
							s.addressId = order.optLong("AddressId");
						}
						if (body.optBoolean("invoiceChangeFlag")) {
							s.invoice = order;
						}
						if (body.optBoolean("couponChangeFlag")) {
							chooseCoupons(s, order);
						}
						return GatewayServer.ok(settlement(server, s, addresses(params)));
					}
					return submit(server, s, body, user, params);
				}
			}
		});
		server.register("coupon", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				if (!"10".equals(body.optString("queryType"))) {
					return null; // the wallet's coupon list belongs to the Me tab
				}
				synchronized (CheckoutEndpoints.class) {
					// the coupons of the user's goods settlement, or with locBuy of the service order's
					boolean services = body.optBoolean("locBuy");
					Settlement s = (services ? SERVICE_SETTLEMENTS : SETTLEMENTS).get(CartEndpoints.user(params));
					if (s == null) {
						return GatewayServer.error("-1");
					}
					long goods = services ? s.serviceCent : goodsCent(server, s);
					JSONArray all = server.data.getJSONArray("checkoutCoupons");
					JSONArray coupons = new JSONArray();
					int usable = 0;
					for (int i = 0; i < all.length(); i++) {
						JSONObject c = new JSONObject(all.getJSONObject(i).toString());
						boolean canUse = goods >= Math.round(Double.parseDouble(c.getString("Quota")) * 100);
						usable += canUse ? 1 : 0;
						c.put("CanUsed", canUse);
						c.put("Selected", canUse && s.couponIds.contains(c.getString("Id")));
						coupons.put(c);
					}
					return GatewayServer.ok(new JSONObject().put("canUsedNum", usable).put("Coupons", coupons));
				}
			}
		});
		server.register("invoice", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				return GatewayServer.ok(new JSONObject().put("invoiceInfo", server.data.getJSONObject("checkoutInvoice")));
			}
		});
		// the free times of a shop for a goods order's installation (qt 40); booking belongs to the Me tab
		server.register("appointment", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				if (!"40".equals(body.optString("queryType"))) {
					return null;
				}
				JSONObject hours = server.data.getJSONObject("checkoutShopHours").optJSONObject(body.optString("shopId"));
				if (hours == null) {
					return GatewayServer.error("0201");
				}
				StringBuilder slots = new StringBuilder();
				for (int h = hours.getInt("open"); h < hours.getInt("close"); h++) {
					slots.append(slots.length() > 0 ? "," : "").append(String.format("%02d:00", h));
				}
				return GatewayServer.ok(slots.toString());
			}
		});
		// billing stand-in: the cashier page of the order; nothing is ever paid here
		server.register("pay", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				if ("30".equals(body.optString("queryType"))) {
					synchronized (CheckoutEndpoints.class) {
						return quickPay(body);
					}
				}
				String orderId = body.optString("orderId");
				if (orderId.length() == 0) {
					return GatewayServer.error("-1");
				}
				JSONObject data = new JSONObject();
				data.put("payId", "P" + orderId);
				data.put("payUrl", "/pay/cashier.html?orderId=" + orderId);
				data.put("payStatus", 0);
				JSONObject reply = GatewayServer.ok(data);
				reply.put("result", "订单尚未支付");
				return reply;
			}
		});
	}

	/** A card quick pay in progress: the SMS code sent for it and the card and phone it was sent for. */
	static class QuickTrade {
		String id, token, code, cardNo, mobile;
		long sent;
	}

	static final Map<String, QuickTrade> QUICK_TRADES = new HashMap<String, QuickTrade>();
	static final long QUICK_SMS_WAIT_MILLIS = 60000;
	static long nextQuickTrade = 1;

	/** The last quick-pay SMS code sent to the phone, as the phone's owner would read it; null when none. */
	public static synchronized String sentPayCode(String mobile) {
		QuickTrade last = lastTrade(mobile);
		return last == null ? null : last.code;
	}

	static QuickTrade lastTrade(String mobile) {
		QuickTrade last = null;
		for (QuickTrade t : QUICK_TRADES.values()) {
			if (t.mobile.equals(mobile) && (last == null || t.sent >= last.sent)) {
				last = t;
			}
		}
		return last;
	}

	static JSONObject refused(String text) throws JSONException {
		JSONObject reply = GatewayServer.error("1");
		reply.put("result", text);
		return reply;
	}

	static JSONObject tradeStatus(String status, QuickTrade t) throws JSONException {
		return GatewayServer.ok(new JSONObject().put("status", status).put("tradeId", t.id).put("token", t.token));
	}

	/** step 2 checks card and holder and sends an SMS code; 3 is the payment with that code; 5 asks for a result. */
	static JSONObject quickPay(JSONObject body) throws JSONException {
		String step = body.optString("step");
		if ("5".equals(step)) {
			QuickTrade t = QUICK_TRADES.get(body.optString("tradeId"));
			if (t == null) {
				return refused("交易不存在");
			}
			return "1".equals(body.optString("queryKind")) ? tradeStatus("1", t) : refused("订单尚未支付");
		}
		String cardNo = body.optString("cardNo").trim(), mobile = body.optString("mobile").trim();
		if (body.optString("payId").length() == 0 || !cardNo.matches("\\d{12,19}")) {
			return refused("银行卡信息有误");
		}
		if (!mobile.matches("1[3-9]\\d{9}") || body.optString("holderName").trim().length() == 0
				|| body.optString("idNo").trim().length() == 0) {
			return refused("持卡人信息有误");
		}
		if ("2".equals(body.optString("cardType")) && !(body.optString("validity").matches("(0[1-9]|1[0-2])\\d{2}")
				&& body.optString("securityCode").trim().matches("\\d{3}"))) {
			return refused("信用卡有效期或安全码有误");
		}
		if ("2".equals(step)) {
			long now = System.currentTimeMillis();
			QuickTrade last = lastTrade(mobile);
			if (last != null && now - last.sent < QUICK_SMS_WAIT_MILLIS) {
				return GatewayServer.ok(new JSONObject().put("status", "4"));
			}
			QuickTrade t = new QuickTrade();
			t.id = "Q" + nextQuickTrade++;
			t.token = Long.toHexString(Double.doubleToLongBits(Math.random()));
			t.code = String.format("%06d", (int) (Math.random() * 1000000));
			t.cardNo = cardNo;
			t.mobile = mobile;
			t.sent = now;
			QUICK_TRADES.put(t.id, t);
			System.out.println("[pay stand-in] SMS to " + mobile + ": your payment code is " + t.code);
			return tradeStatus("1", t);
		}
		if (!"3".equals(step)) {
			return GatewayServer.error("-1");
		}
		QuickTrade t = null;
		for (QuickTrade q : QUICK_TRADES.values()) {
			if (q.token.equals(body.optString("token"))) {
				t = q;
			}
		}
		if (t == null || !t.cardNo.equals(cardNo) || !t.mobile.equals(mobile)) {
			return refused("请重新获取验证码");
		}
		if (!t.code.equals(body.optString("smsCode").trim())) {
			return refused("验证码错误");
		}
		// billing stand-in: the code is right, but no money is taken here
		return refused("支付未成功，订单尚未支付");
	}

	static JSONObject addressAnswer(JSONObject body, List<JSONObject> list) throws JSONException {
		String qt = body.optString("queryType");
		if ("10".equals(qt)) {
			return GatewayServer.ok(new JSONArray(list));
		}
		if ("20".equals(qt) || "30".equals(qt)) {
			if (body.optString("name").trim().length() == 0 || !body.optString("mobile").matches("1\\d{10}")) {
				return GatewayServer.error("-1");
			}
			JSONObject a = "20".equals(qt) ? new JSONObject() : address(list, body.optLong("id"));
			if (a == null) {
				return GatewayServer.error("-1");
			}
			for (String key : new String[] { "name", "mobile", "addressDetail", "provinceId", "cityId", "countyId", "townId",
					"provinceName", "cityName", "countyName", "townName", "where" }) {
				if (body.has(key)) {
					a.put(key, body.get(key));
				}
			}
			if ("20".equals(qt)) {
				a.put("id", nextAddressId++);
				a.put("phone", "");
				a.put("defaultAddress", false);
				list.add(a);
				if (body.optBoolean("defaultAddress") || list.size() == 1) {
					makeDefault(list, a);
				}
			}
			return GatewayServer.ok(new JSONObject().put("id", a.getLong("id")));
		}
		JSONObject a = address(list, body.optLong("id"));
		if (a == null || !("40".equals(qt) || "50".equals(qt))) {
			return GatewayServer.error("-1");
		}
		if ("40".equals(qt)) {
			list.remove(a);
			if (a.optBoolean("defaultAddress") && !list.isEmpty()) {
				makeDefault(list, list.get(0));
			}
			return GatewayServer.ok(null);
		}
		makeDefault(list, a);
		return GatewayServer.ok(new JSONArray(list)); // the updated list, as the address screen expects
	}

	/** The coupons the order marks Selected become the settlement's chosen ones. */
	static void chooseCoupons(Settlement s, JSONObject order) throws JSONException {
		s.couponIds.clear();
		JSONArray coupons = order.optJSONArray("TheCoupons");
		for (int i = 0; coupons != null && i < coupons.length(); i++) {
			if (coupons.getJSONObject(i).optBoolean("Selected")) {
				s.couponIds.add(coupons.getJSONObject(i).optString("Id"));
			}
		}
	}

	static void makeDefault(List<JSONObject> list, JSONObject chosen) throws JSONException {
		for (JSONObject a : list) {
			a.put("defaultAddress", a == chosen);
		}
	}

	static JSONObject ware(GatewayServer server, String id) throws JSONException {
		return id.matches("\\d+") ? ProductEndpoints.product(server, Long.parseLong(id)) : null;
	}

	static long goodsCent(GatewayServer server, Settlement s) throws JSONException {
		long cent = 0;
		for (Map.Entry<String, Integer> e : s.skus.entrySet()) {
			JSONObject ware = ware(server, e.getKey());
			if (ware != null) {
				cent += CartEndpoints.cent(ware) * e.getValue();
			}
		}
		return cent;
	}

	static long freightCent(JSONObject data, long goods) {
		return goods >= Long.parseLong(data.optString("cartFreeFreightFromCent")) ? 0 : Long.parseLong(data.optString("cartFreightCent"));
	}

	/** The chosen coupons' discount in cents, for coupons whose quota the goods reach. */
	static long discountCent(JSONObject data, Settlement s, long goods) throws JSONException {
		JSONArray all = data.getJSONArray("checkoutCoupons");
		long off = 0;
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (s.couponIds.contains(c.getString("Id")) && goods >= Math.round(Double.parseDouble(c.getString("Quota")) * 100)) {
				off += Math.round(Double.parseDouble(c.getString("Discount")) * 100);
			}
		}
		return Math.min(off, goods);
	}

	static String yuan(long cent) {
		return String.format("%d.%02d", cent / 100, cent % 100);
	}

	static JSONObject settlement(GatewayServer server, Settlement s, List<JSONObject> addresses) throws JSONException {
		JSONObject data = server.data;
		JSONObject reply = new JSONObject();
		reply.put("currentOrder", new JSONObject().put("skuCount", s.skus.size()));
		JSONObject a = address(addresses, s.addressId);
		if (a != null) {
			JSONObject vo = new JSONObject();
			vo.put("id", a.getLong("id"));
			vo.put("where", a.optString("where"));
			vo.put("name", a.optString("name"));
			vo.put("mobile", a.optString("mobile"));
			vo.put("phone", a.optString("phone"));
			vo.put("provinceId", a.optInt("provinceId"));
			vo.put("cityId", a.optInt("cityId"));
			vo.put("countyId", a.optInt("countyId"));
			vo.put("townId", a.optInt("townId"));
			reply.put("addressVO", vo);
		}
		// the goods are self-run: they ship with the own delivery, the other group stays empty
		JSONObject own = shipment(1, "京东配送"), others = shipment(2, "商家配送");
		for (Map.Entry<String, Integer> e : s.skus.entrySet()) {
			JSONObject ware = ware(server, e.getKey());
			if (ware == null) {
				continue;
			}
			JSONObject sku = new JSONObject();
			sku.put("skuId ", e.getKey());
			sku.put("venderId", "0");
			sku.put("cid2", "");
			sku.put("venderName", "");
			sku.put("name", ware.optString("name"));
			sku.put("imagePath", ware.optString("imgurl"));
			sku.put("venderType", "0");
			sku.put("category", ware.optString("catId"));
			sku.put("num", String.valueOf(e.getValue()));
			own.getJSONObject("skus").put(e.getKey(), sku);
		}
		own.put("available", own.getJSONObject("skus").length() > 0);
		others.put("available", others.getJSONObject("skus").length() > 0);
		reply.put("shipmentType", new JSONObject().put("jdShipment", own).put("sopOtherShipment", others));
		long goods = goodsCent(server, s);
		long freight = freightCent(data, goods);
		long off = discountCent(data, s, goods);
		JSONArray fees = new JSONArray();
		fees.put(new JSONObject().put("label", "商品金额").put("value", yuan(goods)));
		fees.put(new JSONObject().put("label", "运费").put("value", yuan(freight)));
		if (off > 0) {
			fees.put(new JSONObject().put("label", "优惠券").put("value", "-" + yuan(off)));
		}
		fees.put(new JSONObject().put("label", "应付总额").put("value", yuan(goods + freight - off)));
		reply.put("feeList", fees);
		JSONObject online = new JSONObject().put("id", "4").put("name", "在线支付").put("creditMsg", "")
				.put("selected", true).put("available", true);
		reply.put("paymentType", new JSONObject().put("paymentType", new JSONArray().put(online)));
		return reply;
	}

	static JSONObject shipment(int id, String name) throws JSONException {
		return new JSONObject().put("id", id).put("name", name).put("skus", new JSONObject());
	}

	static JSONObject submit(GatewayServer server, Settlement s, JSONObject body, String user, Map<String, String> params) throws JSONException {
		JSONObject data = server.data;
		if (s == null || s.skus.isEmpty()) {
			return GatewayServer.error("-1");
		}
		JSONObject order = body.optJSONObject("OrderStr");
		String name = order == null ? "" : order.optString("customerName");
		String mobile = order == null ? "" : order.optString("Mobile");
		if (name.length() == 0 || mobile.length() == 0) {
			JSONObject reply = GatewayServer.error("1");
			reply.put("result", "请填写收货人信息");
			return reply;
		}
		// goods ship only to the provinces that stock them
		JSONObject a = address(addresses(params), s.addressId);
		int province = a == null ? order.optInt("IdProvince") : a.optInt("provinceId");
		for (Map.Entry<String, Integer> e : s.skus.entrySet()) {
			JSONObject ware = ware(server, e.getKey());
			if (ware == null || !ProductEndpoints.inStock(ware, province)) {
				JSONObject reply = GatewayServer.error("1");
				reply.put("result", "所选地区无货");
				return reply;
			}
		}
		long goods = goodsCent(server, s);
		long off = discountCent(data, s, goods);
		long fact = goods + freightCent(data, goods) - off;
		long orderId = nextOrderId++;
		// the order joins the account's order book, unpaid, and its goods leave the cart
		JSONObject record = new JSONObject();
		record.put("orderId", orderId);
		record.put("orderType", 1);
		record.put("locBuy", false);
		record.put("orderStatus", 1);
		record.put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		record.put("appointment", body.optString("appointment"));
		record.put("mobile", mobile);
		record.put("freight", freightCent(data, goods) / 100.0);
		record.put("discount", off / 100.0); // the coupons: the order book's total is what is paid
		record.put("user", user);
		record.put("consignee", new JSONObject().put("userName", name).put("mobile", mobile).put("address", order.optString("address")));
		JSONArray lines = new JSONArray();
		LinkedHashMap<String, CartEndpoints.Line> cart = CartEndpoints.cart(params);
		for (Map.Entry<String, Integer> e : s.skus.entrySet()) {
			JSONObject ware = ware(server, e.getKey());
			lines.put(new JSONObject().put("wareId", e.getKey()).put("wareName", ware.optString("name"))
					.put("url", ware.optString("imgurl")).put("price", CartEndpoints.cent(ware) / 100.0)
					.put("num", e.getValue()));
			synchronized (CartEndpoints.class) {
				cart.remove(e.getKey());
			}
		}
		record.put("wares", lines);
		OrderEndpoints.orders(server).add(record);
		SETTLEMENTS.remove(user);
		JSONObject submitted = new JSONObject();
		submitted.put("OrderId", orderId);
		submitted.put("OrderType", 1);
		submitted.put("IdPaymentType", 4);
		submitted.put("FactPrice", fact / 100.0);
		return GatewayServer.ok(new JSONObject().put("submitOrder", submitted).put("virtualType", "").put("locBuy", false));
	}
}
