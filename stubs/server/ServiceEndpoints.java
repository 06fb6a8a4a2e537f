// Stand-in for the app's server, part of GatewayServer: the service catalogue of the maintenance and service screens
// (catList categories, newServiceDetail service SKUs, their dealers, wash packages and served cities) and of the
// door-to-door search (newServiceDetail 30 by keyword, serviceDetail 40 the dealers).
// Data: data/service.json (serviceGroups, serviceCities, serviceDealers, serviceSkus).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServiceEndpoints {

	static final int PAGE_SIZE = 10;

	static void register(final GatewayServer server) {
		// the door-to-door search's dealer filter: the dealers of all services
		server.register("serviceDetail", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				return "40".equals(body.optString("queryType"))
						? GatewayServer.ok(new JSONObject().put("aliasList", dealersOf(server, skusWhere(server, -1, -1, null)))) : null;
			}
		});
		server.register("catList", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String queryType = body.optString("queryType");
				if ("12".equals(queryType)) {
					// with a module: the flat categories of that module; without: every group with its categories
					return body.has("module") ? categoriesOfModule(server, body.optInt("module"))
							: GatewayServer.ok(groups(server, null));
				}
				if ("10".equals(queryType)) {
					String city = body.optString("city");
					return servedCity(server, city) ? GatewayServer.ok(groups(server, city)) : GatewayServer.error("0201");
				}
				return null;
			}
		});
		server.register("newServiceDetail", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String queryType = body.optString("queryType");
				if ("20".equals(queryType)) {
					return serviceList(server, body);
				}
				if ("30".equals(queryType)) {
					return doorServices(server, body);
				}
				if ("40".equals(queryType)) {
					// the dealers offering services of a category (or of an item model)
					JSONObject data = new JSONObject();
					data.put("aliasList", dealersOf(server, skusWhere(server, body.has("accyCatId") ? body.optLong("accyCatId") : -1,
							body.has("itemModel") ? body.optInt("itemModel") : -1, null)));
					return GatewayServer.ok(data);
				}
				if ("50".equals(queryType)) {
					// a service sku's own info (the product area answers for a ware: the services recommended with it)
					JSONArray one = new JSONArray();
					JSONArray all = server.data.getJSONArray("serviceSkus");
					for (int i = 0; i < all.length(); i++) {
						if (all.getJSONObject(i).optString("skuid").equals(body.optString("skuId"))) {
							one.put(all.getJSONObject(i));
						}
					}
					return one.length() == 0 ? GatewayServer.error("0201") : GatewayServer.ok(new JSONObject().put("skuList", one));
				}
				if ("60".equals(queryType)) {
					JSONObject data = new JSONObject();
					data.put("cityList", server.data.getJSONArray("serviceCities"));
					return GatewayServer.ok(data);
				}
				if ("80".equals(queryType)) {
					// car wash packages sold in the city
					String city = body.optString("city");
					if (!servedCity(server, city)) {
						return GatewayServer.error("0201");
					}
					JSONArray wash = new JSONArray();
					for (JSONObject sku : skusWhere(server, -1, -1, city)) {
						if ("4".equals(sku.optString("cat_type"))) {
							wash.put(sku);
						}
					}
					JSONObject data = new JSONObject();
					data.put("skuList", wash);
					return GatewayServer.ok(data);
				}
				return null;
			}
		});
	}

	/**
	 * newServiceDetail 30 (door-to-door list): the services of the module's categories (of catId when sent) in the city,
	 * of the dealer when sent, whose name or alias holds every word of q; sorted and paged, totalSize = pages. With the
	 * filters' choices: the served cities with the module's dealers there, and the module's categories.
	 */
	static JSONObject doorServices(GatewayServer server, JSONObject body) throws JSONException {
		JSONArray catList = new JSONArray();
		JSONArray groups = server.data.getJSONArray("serviceGroups");
		for (int i = 0; i < groups.length(); i++) {
			JSONObject group = groups.getJSONObject(i);
			if (group.optInt("module") == body.optInt("module")) {
				catList.put(new JSONObject().put("cat_type", group.getString("cat_type")).put("cat_type_name", group.getString("cat_type_name"))
						.put("sub_cat_type", group.getJSONArray("items")));
			}
		}
		String city = servedCity(server, body.optString("city")) ? body.optString("city") : "";
		JSONArray cities = server.data.getJSONArray("serviceCities");
		JSONArray cityAndDealer = new JSONArray();
		for (int i = 0; i < cities.length(); i++) {
			JSONObject served = cities.getJSONObject(i);
			if (city.length() == 0 && served.getInt("cityCode") == body.optInt("cityId")) {
				city = served.getString("cityName");
			}
			cityAndDealer.put(new JSONObject(served.toString()).put("dealers", dealersOf(server, inCategories(server, catList, served.getString("cityName")))));
		}
		List<JSONObject> skus = new ArrayList<JSONObject>();
		for (JSONObject sku : inCategories(server, catList, city)) {
			boolean match = (!body.has("catId") || sku.optLong("jd_catid") == body.optLong("catId"))
					&& (!body.has("dealerId") || sku.optLong("jd_dealerid") == body.optLong("dealerId"));
			for (String word : body.optString("q").trim().split("\\s+")) {
				match &= (sku.optString("name") + " " + sku.optString("alias")).contains(word);
			}
			if (match) {
				skus.add(sku);
			}
		}
		JSONArray list = sortedPage(skus, body);
		JSONObject data = new JSONObject();
		data.put("totalSize", (skus.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		data.put("skuList", list);
		data.put("cityAndDealer", cityAndDealer);
		data.put("catList", catList);
		return GatewayServer.ok(data);
	}

	/** The SKUs of the groups' categories sold in the city ("" = any). */
	static List<JSONObject> inCategories(GatewayServer server, JSONArray groups, String city) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < groups.length(); i++) {
			JSONArray items = groups.getJSONObject(i).getJSONArray("sub_cat_type");
			for (int j = 0; j < items.length(); j++) {
				found.addAll(skusWhere(server, items.getJSONObject(j).getLong("catId"), -1, city));
			}
		}
		return found;
	}

	/**
	 * The request's page (pageIndex, from 1) of the SKUs, sorted by its sortField: "price" cheapest first, dearest first
	 * when "sort" (the app's sort direction) is 1; "commentCount" most first; else in their order.
	 */
	static JSONArray sortedPage(List<JSONObject> skus, JSONObject body) {
		final String sortField = body.optString("sortField");
		final boolean descending = body.optInt("sort") == 1;
		if ("price".equals(sortField) || "commentCount".equals(sortField)) {
			Collections.sort(skus, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					int c = "price".equals(sortField) ? Double.compare(a.optDouble("p"), b.optDouble("p"))
							: -Integer.compare(a.optInt("commentCount"), b.optInt("commentCount"));
					return descending && "price".equals(sortField) ? -c : c;
				}
			});
		}
		int page = Math.max(1, body.optInt("pageIndex", 1));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < skus.size() && i < page * PAGE_SIZE; i++) {
			list.put(skus.get(i));
		}
		return list;
	}

	/** Service SKUs of one category for the city, by dealer, sorted and paged; with the category's dealers. */
	static JSONObject serviceList(GatewayServer server, JSONObject body) throws JSONException {
		String city = body.optString("city");
		List<JSONObject> skus = skusWhere(server, body.optLong("catId"), -1, servedCity(server, city) ? city : "");
		JSONArray dealers = dealersOf(server, skus);
		long dealerId = body.optLong("dealerId");
		if (dealerId != 0) {
			List<JSONObject> ofDealer = new ArrayList<JSONObject>();
			for (JSONObject sku : skus) {
				if (sku.optLong("jd_dealerid") == dealerId) {
					ofDealer.add(sku);
				}
			}
			skus = ofDealer;
		}
		JSONArray list = sortedPage(skus, body);
		JSONObject data = new JSONObject();
		data.put("totalSize", skus.size());
		data.put("skuList", list);
		data.put("aliasList", dealers);
		return GatewayServer.ok(data);
	}

	/** SKUs of a category (catId -1 = any) and item model (-1 = any) sold in the city ("" or null = any). */
	static List<JSONObject> skusWhere(GatewayServer server, long catId, int itemModel, String city) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = server.data.getJSONArray("serviceSkus");
		for (int i = 0; i < all.length(); i++) {
			JSONObject sku = all.getJSONObject(i);
			if ((catId == -1 || sku.optLong("jd_catid") == catId) && (itemModel == -1 || sku.optInt("item_model") == itemModel)
					&& (city == null || city.length() == 0 || contains(sku.optJSONArray("cities"), cityName(city)))) {
				found.add(new JSONObject(sku.toString()));
			}
		}
		return found;
	}

	/** The distinct dealers of the SKUs, as {dealerId, alias}. */
	static JSONArray dealersOf(GatewayServer server, List<JSONObject> skus) throws JSONException {
		JSONArray dealers = new JSONArray();
		JSONArray all = server.data.getJSONArray("serviceDealers");
		for (int i = 0; i < all.length(); i++) {
			for (JSONObject sku : skus) {
				if (all.getJSONObject(i).optString("dealerId").equals(sku.optString("jd_dealerid"))) {
					dealers.put(all.getJSONObject(i));
					break;
				}
			}
		}
		return dealers;
	}

	/** Groups {cat_type, cat_type_name, sub_cat_type[{catId, itemName, icon, remark}]}; with a city, only categories sold there. */
	static JSONArray groups(GatewayServer server, String city) throws JSONException {
		JSONArray groups = new JSONArray();
		JSONArray all = server.data.getJSONArray("serviceGroups");
		for (int i = 0; i < all.length(); i++) {
			JSONObject group = all.getJSONObject(i);
			JSONArray items = new JSONArray();
			for (int j = 0; j < group.getJSONArray("items").length(); j++) {
				JSONObject item = group.getJSONArray("items").getJSONObject(j);
				if (city == null || !skusWhere(server, item.getLong("catId"), -1, city).isEmpty()) {
					items.put(item);
				}
			}
			if (items.length() > 0) {
				JSONObject out = new JSONObject();
				out.put("cat_type", group.getString("cat_type"));
				out.put("cat_type_name", group.getString("cat_type_name"));
				out.put("sub_cat_type", items);
				groups.put(out);
			}
		}
		return groups;
	}

	/** The categories of one module as {cat_type, jd_catid, name, icon, remark}; an unknown module has no data. */
	static JSONObject categoriesOfModule(GatewayServer server, int module) throws JSONException {
		JSONArray categories = new JSONArray();
		JSONArray all = server.data.getJSONArray("serviceGroups");
		for (int i = 0; i < all.length(); i++) {
			JSONObject group = all.getJSONObject(i);
			if (group.optInt("module") != module) {
				continue;
			}
			for (int j = 0; j < group.getJSONArray("items").length(); j++) {
				JSONObject item = group.getJSONArray("items").getJSONObject(j);
				JSONObject category = new JSONObject();
				category.put("cat_type", group.getString("cat_type"));
				category.put("jd_catid", item.getLong("catId"));
				category.put("name", item.getString("itemName"));
				category.put("icon", item.getString("icon"));
				category.put("remark", item.optString("remark"));
				categories.put(category);
			}
		}
		if (categories.length() == 0) {
			JSONObject none = new JSONObject();
			none.put("code", "0201");
			return none;
		}
		return GatewayServer.ok(categories);
	}

	static boolean servedCity(GatewayServer server, String city) throws JSONException {
		JSONArray cities = server.data.getJSONArray("serviceCities");
		for (int i = 0; i < cities.length(); i++) {
			if (cities.getJSONObject(i).getString("cityName").equals(cityName(city))) {
				return true;
			}
		}
		return false;
	}

	/** "北京市" and "北京" name the same city. */
	static String cityName(String city) {
		return city != null && city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	static boolean contains(JSONArray values, String value) {
		for (int i = 0; values != null && i < values.length(); i++) {
			if (values.optString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}
}
