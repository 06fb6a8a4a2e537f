// Stand-in for the app's server, part of GatewayServer: the stores (functionIds newShop and shop) and the areas of a
// city (jdAddress queryType 1). Store lists are filtered by city, area and service, sorted and paged from the request;
// distances are computed from the position the app sends. Data: data/stores.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StoreEndpoints {

	/** Stores within this distance of a position count as around it. */
	static final int NEARBY_METRES = 50000;

	static void register(final GatewayServer server) {
		// the areas of a city, by its name
		server.register("jdAddress", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				if (!"1".equals(body.optString("queryType"))) {
					return null;
				}
				JSONObject regions = server.data.getJSONObject("storeRegions");
				String city = cityKey(body.optString("area_name"));
				for (Iterator<String> it = regions.keys(); it.hasNext();) {
					String name = it.next();
					if (city.length() > 0 && cityKey(name).equals(city)) {
						return GatewayServer.ok(regions.getJSONArray(name));
					}
				}
				return GatewayServer.error("0201");
			}
		});
		GatewayServer.Endpoint stores = new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String queryType = body.optString("queryType");
				if ("90".equals(queryType)) {
					return serviceStores(server, body);
				} else if ("20".equals(queryType)) {
					JSONObject store = store(server, body.optInt("shopId"));
					return store == null ? GatewayServer.error("-1") : GatewayServer.ok(storeInfo(server, store));
				} else if ("21".equals(queryType)) {
					JSONObject store = store(server, body.optInt("shopId"));
					return store == null ? GatewayServer.error("-1") : GatewayServer.ok(storeServices(server, store, body.optString("catType")));
				} else if ("30".equals(queryType)) {
					return GatewayServer.ok(server.data.getJSONArray("storeCities"));
				} else if ("50".equals(queryType)) {
					return nearest(server, body);
				} else if ("60".equals(queryType)) {
					return nearestStore(server, body);
				} else if ("70".equals(queryType)) {
					return comments(server, body);
				} else if ("10".equals(queryType) || "11".equals(queryType) || "16".equals(queryType)) {
					return storesForService(server, body);
				}
				return null;
			}
		};
		server.register("newShop", stores);
		server.register("shop", stores);
		// the map service's geocoding (SurroundStoreActivity): the centre of a city or area the data knows
		server.registerPath("/telematics/v3/geocoding", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					Map<String, String> query = GatewayServer.parseForm(exchange.getRequestURI().getRawQuery());
					server.log.add(exchange.getRequestURI().getPath());
					JSONArray place = server.data.getJSONObject("storePlaces").optJSONArray(query.containsKey("keyWord") ? query.get("keyWord").trim() : "");
					JSONObject reply = new JSONObject();
					if (place == null) {
						reply.put("status", "Failed");
					} else {
						JSONObject location = new JSONObject();
						location.put("lng", place.getDouble(0));
						location.put("lat", place.getDouble(1));
						reply.put("status", "Success");
						reply.put("results", new JSONObject().put("location", location));
					}
					byte[] bytes = reply.toString().getBytes("UTF-8");
					exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
					exchange.sendResponseHeaders(200, bytes.length);
					exchange.getResponseBody().write(bytes);
				} catch (JSONException e) {
					exchange.sendResponseHeaders(500, -1);
				}
				exchange.close();
			}
		});
	}

	/** "北京市", "北京" and " 北京市 " name one city. */
	static String cityKey(String name) {
		name = name == null ? "" : name.trim();
		return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
	}

	static JSONObject store(GatewayServer server, int shopId) throws JSONException {
		JSONArray all = server.data.getJSONArray("stores");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("jd_shopid") == shopId) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** The stores of the city the request names (by name or id), or none when it names no city it knows. */
	static List<JSONObject> storesOfCity(GatewayServer server, JSONObject body) throws JSONException {
		String city = cityKey(body.optString("city"));
		int cityId = body.optInt("cityId", 0);
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = server.data.getJSONArray("stores");
		for (int i = 0; i < all.length(); i++) {
			JSONObject store = all.getJSONObject(i);
			boolean byName = city.length() > 0 && cityKey(store.getString("city_name")).equals(city);
			boolean byId = cityId > 0 && store.getInt("city_code") == cityId;
			if (byName || byId) {
				found.add(store);
			}
		}
		return found;
	}

	/** Metres between two BD-09 positions (great circle). */
	static double distance(double lng1, double lat1, double lng2, double lat2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	/** Metres from the request's position to the store; -1 when the request has none. */
	static int metres(JSONObject body, JSONObject store) throws JSONException {
		double lng = body.optDouble("lng", Double.NaN), lat = body.optDouble("lat", Double.NaN);
		if (Double.isNaN(lng) || Double.isNaN(lat) || (lng == 0 && lat == 0)) {
			return -1;
		}
		String[] maps = store.getString("maps").split(",");
		return (int) Math.round(distance(lng, lat, Double.parseDouble(maps[0]), Double.parseDouble(maps[1])));
	}

	/** The store's row as lists send it: its fields without its services, and the distance from the request's position. */
	static JSONObject row(JSONObject store, JSONObject body) throws JSONException {
		JSONObject row = new JSONObject(store.toString());
		row.remove("services");
		int metres = metres(body, store);
		if (metres >= 0) {
			row.put("drivingDisMiles", metres);
			row.put("drivingDis", String.format(java.util.Locale.US, "%.1fkm", metres / 1000.0));
		} else {
			row.put("drivingDis", "");
		}
		return row;
	}

	/** Sort 1 (the default) = nearest first when the position is known, 2 = best rated first, 3 = cheapest first. */
	static void sort(List<JSONObject> rows, final int sort) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				if (sort == 2) {
					return Double.compare(Double.parseDouble(b.optString("praise", "0")), Double.parseDouble(a.optString("praise", "0")));
				} else if (sort == 3) {
					return Double.compare(a.optDouble("p", 0), b.optDouble("p", 0));
				}
				return Integer.compare(a.optInt("drivingDisMiles", Integer.MAX_VALUE), b.optInt("drivingDisMiles", Integer.MAX_VALUE));
			}
		});
	}

	static JSONObject service(JSONObject store, long catId, String skuId) throws JSONException {
		JSONArray services = store.getJSONArray("services");
		for (int i = 0; i < services.length(); i++) {
			JSONObject s = services.getJSONObject(i);
			if ((catId > 0 && s.getLong("catId") == catId) || (skuId != null && skuId.equals(s.getString("skuId")))) {
				return s;
			}
		}
		return null;
	}

	static String serviceName(GatewayServer server, long catId) throws JSONException {
		JSONArray cats = server.data.getJSONArray("storeCategories");
		for (int i = 0; i < cats.length(); i++) {
			JSONArray subs = cats.getJSONObject(i).getJSONArray("sub_cat_type");
			for (int k = 0; k < subs.length(); k++) {
				if (subs.getJSONObject(k).getLong("catId") == catId) {
					return subs.getJSONObject(k).getString("itemName");
				}
			}
		}
		return "";
	}

	/** newShop 90 (stores tab): the stores of a city, optionally of one area and offering one service; paged, totalSize = pages. */
	static JSONObject serviceStores(GatewayServer server, JSONObject body) throws JSONException {
		List<JSONObject> city = storesOfCity(server, body);
		if (city.isEmpty()) {
			return GatewayServer.error("0201");
		}
		String area = body.optString("area");
		int areaId = body.optInt("areaId", 0);
		long catId = body.optLong("catId", 0);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject store : city) {
			if ((areaId > 0 && store.getInt("area_code") != areaId) || (areaId <= 0 && area.length() > 0 && !area.equals(store.getString("area_name")))) {
				continue;
			}
			JSONObject row = row(store, body);
			JSONObject service = catId > 0 ? service(store, catId, null) : null;
			if (catId > 0 && service == null) {
				continue;
			}
			if (service != null) {
				row.put("p", String.valueOf(service.get("p")));
				row.put("m", String.valueOf(service.get("m")));
				row.put("itemId", service.getLong("itemId"));
				row.put("skuId", service.getString("skuId"));
			} else {
				row.put("p", "");
				row.put("m", "");
			}
			rows.add(row);
		}
		sort(rows, body.optInt("sort", 1));
		int pageSize = Math.max(1, body.optInt("pageSize", 20));
		JSONObject data = page(rows, body.optInt("pageIndex", 1), pageSize);
		data.put("totalSize", (rows.size() + pageSize - 1) / pageSize);
		data.put("cats", server.data.getJSONArray("storeCategories"));
		return GatewayServer.ok(data);
	}

	static JSONObject page(List<JSONObject> rows, int pageIndex, int pageSize) throws JSONException {
		JSONArray list = new JSONArray();
		pageIndex = Math.max(1, pageIndex);
		for (int i = (pageIndex - 1) * pageSize; i < rows.size() && i < pageIndex * pageSize; i++) {
			list.put(rows.get(i));
		}
		JSONObject data = new JSONObject();
		data.put("shopList", list);
		return data;
	}

	/**
	 * newShop 10/11/16 and shop 16 / by city (store lists for one service): the stores of the city (or all stores when
	 * only a position is sent) offering the service of catId or skuId, with its price; totalSize = stores.
	 */
	static JSONObject storesForService(GatewayServer server, JSONObject body) throws JSONException {
		List<JSONObject> candidates;
		if (body.optString("city").length() > 0 || body.optInt("cityId", 0) > 0) {
			candidates = storesOfCity(server, body);
			if (candidates.isEmpty()) {
				return GatewayServer.error("0201");
			}
		} else {
			// only a position: the stores around it (in its city); none around = a city without cooperating stores
			candidates = new ArrayList<JSONObject>();
			JSONArray all = server.data.getJSONArray("stores");
			for (int i = 0; i < all.length(); i++) {
				int metres = metres(body, all.getJSONObject(i));
				if (metres >= 0 && metres <= NEARBY_METRES) {
					candidates.add(all.getJSONObject(i));
				}
			}
			if (candidates.isEmpty()) {
				return GatewayServer.error("0201");
			}
		}
		long catId = 0;
		try {
			catId = Long.parseLong(body.optString("catId", "0").trim());
		} catch (NumberFormatException e) {
		}
		if (catId == 0 && "10".equals(body.optString("queryType")) && body.optInt("specialType", 0) == 1) {
			catId = server.data.getLong("storeWashCatId"); // the discounted car wash
		}
		String skuId = body.optString("skuId", "");
		skuId = skuId.length() == 0 ? null : skuId;
		int areaId = body.optInt("areaId", 0);
		JSONObject service = null;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject store : candidates) {
			if (areaId > 0 && store.getInt("area_code") != areaId) {
				continue;
			}
			JSONObject offered = service(store, catId, skuId);
			if ((catId > 0 || skuId != null) && offered == null) {
				continue;
			}
			JSONObject row = row(store, body);
			if (offered != null) {
				row.put("p", String.valueOf(offered.get("p")));
				row.put("m", String.valueOf(offered.get("m")));
				row.put("itemId", offered.getLong("itemId"));
				row.put("skuId", offered.getString("skuId"));
				if (service == null) {
					service = new JSONObject();
					service.put("itemName", serviceName(server, offered.getLong("catId")));
					service.put("skuId", Long.parseLong(offered.getString("skuId")));
					service.put("p", String.valueOf(offered.get("p")));
					service.put("m", String.valueOf(offered.get("m")));
				}
			} else {
				row.put("skuId", "");
			}
			rows.add(row);
		}
		sort(rows, body.optInt("sort", 1));
		// a request without a page (the map of nearby stores) gets them all
		JSONObject data = body.has("pageIndex") ? page(rows, body.optInt("pageIndex", 1), Math.max(1, body.optInt("pageSize", 10)))
				: page(rows, 1, Math.max(1, rows.size()));
		data.put("totalSize", rows.size());
		if (service != null) {
			data.put("service", service);
		}
		return GatewayServer.ok(data);
	}

	/** newShop/shop 20: the store with its comment count and the services it suggests (the first three it offers). */
	static JSONObject storeInfo(GatewayServer server, JSONObject store) throws JSONException {
		JSONObject info = row(store, new JSONObject());
		JSONArray comments = server.data.getJSONObject("storeComments").optJSONArray(String.valueOf(store.getInt("jd_shopid")));
		info.put("commentCount", comments == null ? 0 : comments.length());
		JSONArray suggest = new JSONArray();
		JSONArray services = store.getJSONArray("services");
		for (int i = 0; i < services.length() && i < 3; i++) {
			suggest.put(serviceItem(server, services.getJSONObject(i)));
		}
		JSONObject data = new JSONObject();
		data.put("sShopInfo", info);
		data.put("suggestService", suggest);
		return data;
	}

	static JSONObject serviceItem(GatewayServer server, JSONObject s) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("catId", s.getLong("catId"));
		item.put("itemId", s.getLong("itemId"));
		item.put("skuId", s.getString("skuId"));
		item.put("itemName", serviceName(server, s.getLong("catId")));
		item.put("icon", "service/" + s.getLong("catId") + ".jpg");
		item.put("p", s.get("p"));
		item.put("m", s.get("m"));
		return item;
	}

	/** newShop/shop 21: the store's services grouped by category; the category of the catType sent (the store's own) comes first. */
	static JSONArray storeServices(GatewayServer server, JSONObject store, String catType) throws JSONException {
		JSONArray cats = server.data.getJSONArray("storeCategories");
		JSONArray groups = new JSONArray();
		JSONArray first = new JSONArray();
		for (int i = 0; i < cats.length(); i++) {
			JSONObject cat = cats.getJSONObject(i);
			JSONArray items = new JSONArray();
			JSONArray subs = cat.getJSONArray("sub_cat_type");
			for (int k = 0; k < subs.length(); k++) {
				JSONObject offered = service(store, subs.getJSONObject(k).getLong("catId"), null);
				if (offered != null) {
					items.put(serviceItem(server, offered));
				}
			}
			if (items.length() > 0) {
				JSONObject group = new JSONObject();
				group.put("cat_type", cat.getString("cat_type"));
				group.put("cat_type_name", cat.getString("cat_type_name"));
				group.put("sub_cat_type", items);
				(cat.getString("cat_type").equals(catType) ? first : groups).put(group);
			}
		}
		for (int i = 0; i < groups.length(); i++) {
			first.put(groups.get(i));
		}
		return first;
	}

	/** newShop/shop 50: the distance to the nearest store offering the sku. */
	static JSONObject nearest(GatewayServer server, JSONObject body) throws JSONException {
		int best = -1;
		JSONArray all = server.data.getJSONArray("stores");
		for (int i = 0; i < all.length(); i++) {
			JSONObject store = all.getJSONObject(i);
			int metres = metres(body, store);
			if (service(store, 0, body.optString("skuId")) != null && metres >= 0 && (best < 0 || metres < best)) {
				best = metres;
			}
		}
		if (best < 0) {
			return GatewayServer.error("0201");
		}
		JSONObject data = new JSONObject();
		data.put("minDis", String.format(java.util.Locale.US, "%.1fkm", best / 1000.0));
		return GatewayServer.ok(data);
	}

	/** shop 60: the nearest store around the position that offers the sku, as shopInfo; none around = no shopInfo. */
	static JSONObject nearestStore(GatewayServer server, JSONObject body) throws JSONException {
		JSONObject best = null;
		int bestMetres = -1;
		JSONArray all = server.data.getJSONArray("stores");
		for (int i = 0; i < all.length(); i++) {
			JSONObject store = all.getJSONObject(i);
			int metres = metres(body, store);
			if (service(store, 0, body.optString("skuId")) != null && metres >= 0 && metres <= NEARBY_METRES
					&& (best == null || metres < bestMetres)) {
				best = store;
				bestMetres = metres;
			}
		}
		JSONObject data = new JSONObject();
		if (best != null) {
			data.put("shopInfo", row(best, body));
		}
		return GatewayServer.ok(data);
	}

	/** newShop 70: a page of the store's comments, newest first as stored, with the rounded averages; totalSize = pages. */
	static JSONObject comments(GatewayServer server, JSONObject body) throws JSONException {
		JSONArray all = server.data.getJSONObject("storeComments").optJSONArray(body.optString("jd_shopid"));
		if (all == null) {
			return GatewayServer.error("-1");
		}
		int pageSize = Math.max(1, body.optInt("pageSize", 10));
		int pageIndex = Math.max(1, body.optInt("pageIndex", 1));
		double environment = 0, service = 0, skill = 0;
		JSONArray list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			environment += c.getInt("environment");
			service += c.getInt("service");
			skill += c.getInt("skill");
			if (i >= (pageIndex - 1) * pageSize && i < pageIndex * pageSize) {
				JSONObject row = new JSONObject(c.toString());
				row.put("jd_shopid", body.optString("jd_shopid"));
				list.put(row);
			}
		}
		int n = Math.max(1, all.length());
		JSONObject data = new JSONObject();
		data.put("totalSize", (all.length() + pageSize - 1) / pageSize);
		data.put("environment_avg", (int) Math.round(environment / n));
		data.put("service_avg", (int) Math.round(service / n));
		data.put("skill_avg", (int) Math.round(skill / n));
		data.put("avg", (int) Math.round((environment + service + skill) / (3 * n)));
		data.put("shopAppraiseList", list);
		return GatewayServer.ok(data);
	}
}
