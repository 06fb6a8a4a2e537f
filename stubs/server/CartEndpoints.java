// Stand-in for the app's server, part of GatewayServer: the goods cart of tab 2 (cartOperate, cartItemsOperate) and
// its goods' stock line (wareMessage 44 is answered by ProductEndpoints). The cart is kept in memory per user; the goods
// are the product catalogue's ("products" of data/product.json), self-run, priced in cents.
package server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CartEndpoints {

	/** One line of a cart: quantity and whether it is checked for settling. */
	static class Line {
		int num;
		boolean checked = true;
	}

	/** user -> skuId -> line, in the order the skus were added. */
	static final Map<String, LinkedHashMap<String, Line>> CARTS = new HashMap<String, LinkedHashMap<String, Line>>();

	/** The user a request speaks for: the signed-in pin when the app sends one, else the device. */
	static String user(Map<String, String> params) {
		String pin = params.get("pin");
		return pin != null && pin.length() > 0 ? pin : params.get("uuid");
	}

	static synchronized LinkedHashMap<String, Line> cart(Map<String, String> params) {
		String user = user(params);
		LinkedHashMap<String, Line> cart = CARTS.get(user);
		if (cart == null) {
			cart = new LinkedHashMap<String, Line>();
			CARTS.put(user, cart);
		}
		return cart;
	}

	static void register(final GatewayServer server) {
		server.register("cartOperate", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				LinkedHashMap<String, Line> cart = cart(params);
				JSONArray skus = body.optJSONArray("skus");
				String operate = body.optString("operate");
				synchronized (CartEndpoints.class) {
					for (int i = 0; skus != null && i < skus.length(); i++) {
						JSONObject sku = skus.getJSONObject(i);
						String id = sku.optString("id");
						if (ProductEndpoints.product(server, sku.optLong("id")) == null) {
							return GatewayServer.error("-1");
						}
						int num = sku.optInt("num", 1);
						Line line = cart.get(id);
						if ("2".equals(operate)) { // add
							if (line == null) {
								line = new Line();
								cart.put(id, line);
							}
							line.num = Math.min(line.num + Math.max(num, 1), 20);
						} else if ("3".equals(operate)) { // remove
							cart.remove(id);
						} else if ("4".equals(operate) && line != null) { // set the quantity
							line.num = Math.max(1, Math.min(num, 20));
						}
					}
				}
				if (!"1".equals(operate) && !"2".equals(operate) && !"3".equals(operate) && !"4".equals(operate)) {
					return GatewayServer.error("-1");
				}
				return cartReply(server, cart);
			}
		});
		// check ("5") and uncheck ("6") items for settling
		server.register("cartItemsOperate", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				LinkedHashMap<String, Line> cart = cart(params);
				String operate = body.optString("operate");
				if (!"5".equals(operate) && !"6".equals(operate)) {
					return GatewayServer.error("-1");
				}
				JSONArray skus = body.optJSONArray("skus");
				synchronized (CartEndpoints.class) {
					for (int i = 0; skus != null && i < skus.length(); i++) {
						Line line = cart.get(skus.getJSONObject(i).optString("id"));
						if (line != null) {
							line.checked = "5".equals(operate);
						}
					}
				}
				return cartReply(server, cart);
			}
		});
	}

	/** The cart as the app reads it: the goods grouped by vender, prices in cents; no group at all when empty. */
	static synchronized JSONObject cartReply(GatewayServer server, LinkedHashMap<String, Line> cart) throws JSONException {
		JSONObject cartJson = new JSONObject();
		if (!cart.isEmpty()) {
			Map<Integer, JSONObject> venders = new LinkedHashMap<Integer, JSONObject>();
			long total = 0;
			for (Iterator<Map.Entry<String, Line>> it = cart.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, Line> entry = it.next();
				JSONObject ware = ProductEndpoints.product(server, Long.parseLong(entry.getKey()));
				Line line = entry.getValue();
				int venderId = 0;
				JSONObject vender = venders.get(venderId);
				if (vender == null) {
					vender = new JSONObject();
					JSONObject pop = new JSONObject();
					pop.put("venderId", venderId);
					pop.put("venderName", "");
					pop.put("venderType", 0);
					vender.put("popInfo", pop);
					vender.put("sortedList", new JSONArray());
					venders.put(venderId, vender);
				}
				JSONObject sku = new JSONObject();
				sku.put("id", Long.parseLong(entry.getKey()));
				sku.put("name", ware.getString("name"));
				sku.put("price", new JSONObject().put("cent", String.valueOf(cent(ware))));
				sku.put("imgUrl", ware.optString("imgurl"));
				JSONObject item = new JSONObject();
				item.put("itemType", 1);
				item.put("num", line.num);
				item.put("checkType", line.checked ? 1 : 0);
				item.put("mainSku", sku);
				vender.getJSONArray("sortedList").put(item);
				if (line.checked) {
					total += cent(ware) * line.num;
				}
			}
			JSONObject sorted = new JSONObject();
			sorted.put("totalPromotionPrice", new JSONObject().put("cent", String.valueOf(total)));
			sorted.put("venderShopCartList", new JSONArray(venders.values()));
			cartJson.put("notloc", new JSONObject().put("sortedCartVO", sorted));
		}
		return GatewayServer.ok(new JSONObject().put("cart", cartJson));
	}

	/** A product's price in cents ("498.00" -> 49800). */
	static long cent(JSONObject ware) throws JSONException {
		return Math.round(Double.parseDouble(ware.getString("jdPrice")) * 100);
	}
}
