// Stand-in for the app's server, part of GatewayServer: the self-maintenance timeline of a car (carMaintain 26), the
// user's marks of a mileage's maintenance as done (27) or not done (28), kept in memory per device and car, and what a
// mileage's maintenance takes (25): the parts due, the car's cheapest fitting ware of each, and the maintenance services;
// and the maintenance check of a car at a mileage (23): each schedule item checked, the parts due and the maintenance.
// Data: data/maintenance.json (maintainSchedule), with the wares of data/product.json and the services of data/service.json.
package server;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MaintenanceEndpoints {

	static void register(final GatewayServer server) {
		// "uuid|model|mileage" of the maintenances marked done
		final Set<String> done = new HashSet<String>();
		server.register("carMaintain", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String qt = body.optString("queryType");
				String key = params.get("uuid") + "|" + body.optString("carModleId") + "|";
				if ("26".equals(qt)) {
					return timeline(server, body, done, key);
				}
				if ("27".equals(qt) || "28".equals(qt)) {
					if (body.optInt("mileage") <= 0 || body.optString("carModleId").length() == 0) {
						return GatewayServer.error("-1");
					}
					if ("27".equals(qt)) {
						done.add(key + body.optInt("mileage"));
					} else {
						done.remove(key + body.optInt("mileage"));
					}
					return GatewayServer.ok(new JSONObject());
				}
				if ("25".equals(qt)) {
					return dueAt(server, body);
				}
				if ("23".equals(qt)) {
					return check(server, body);
				}
				return null;
			}
		});
	}

	/** One column per mileage step: the items due then; the next one past the car's mileage is the selected one. */
	static JSONObject timeline(GatewayServer server, JSONObject body, Set<String> done, String key) throws JSONException {
		if (body.optString("carModleId").length() == 0) {
			return GatewayServer.error("0201");
		}
		JSONObject schedule = server.data.getJSONObject("maintainSchedule");
		int step = schedule.getInt("step");
		long mileage = body.optLong("mileage");
		long next = (mileage / step + 1) * step;
		JSONArray columns = new JSONArray();
		for (int i = 1; i <= schedule.getInt("columns"); i++) {
			int km = i * step;
			JSONObject column = new JSONObject();
			column.put("columnName", String.valueOf(km));
			column.put("selected", km == next);
			column.put("hasMainTain", done.contains(key + km));
			column.put("num", String.valueOf(i));
			column.put("cells", namesDue(schedule, km));
			columns.put(column);
		}
		JSONObject data = new JSONObject();
		data.put("title", "下次保养：" + next + "km");
		data.put("titleComment", "您的爱车已行驶" + mileage + "km，建议在" + next + "km时保养");
		data.put("columnCells", columns);
		return GatewayServer.ok(data);
	}

	static JSONArray namesDue(JSONObject schedule, int km) throws JSONException {
		JSONArray names = new JSONArray();
		JSONArray items = schedule.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			if (km % items.getJSONObject(i).getInt("every") == 0) {
				names.put(items.getJSONObject(i).getString("name"));
			}
		}
		return names;
	}

	/** The parts due at the mileage with the car's cheapest fitting ware; the services due, sold in the city. */
	static JSONObject dueAt(GatewayServer server, JSONObject body) throws JSONException {
		JSONObject schedule = server.data.getJSONObject("maintainSchedule");
		int km = body.optInt("mileage");
		if (km <= 0) {
			return GatewayServer.error("-1");
		}
		JSONArray parts = partsDue(server, schedule, km, body.optLong("carModleId"));
		long catId = serviceDue(schedule, km);
		JSONArray skus = new JSONArray();
		if (catId != -1) {
			List<JSONObject> found = ServiceEndpoints.skusWhere(server, catId, -1, body.optString("city"));
			for (JSONObject sku : found) {
				skus.put(sku);
			}
		}
		JSONObject data = new JSONObject();
		if (parts.length() > 0) {
			data.put("catItems", parts);
		}
		if (skus.length() > 0) {
			data.put("recommendItems", skus);
			data.put("skuList", skus);
		}
		return GatewayServer.ok(data);
	}

	/** The parts due at the mileage, each with the car's cheapest fitting ware. */
	static JSONArray partsDue(GatewayServer server, JSONObject schedule, int km, long modelId) throws JSONException {
		JSONArray parts = new JSONArray();
		JSONArray items = schedule.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (km % item.getInt("every") != 0 || !item.has("accyCatId")) {
				continue;
			}
			JSONObject ware = cheapest(server, item.getInt("accyCatId"), modelId);
			if (ware != null) {
				parts.put(new JSONObject().put("accyCatName", item.getString("accyCatName")).put("accyCatId", item.getInt("accyCatId"))
						.put("itemName", ware.getString("name")).put("itemId", ware.getLong("id"))
						.put("pictureUrl", ware.getString("imgurl")).put("p", ware.getString("jdPrice"))
						.put("m", ware.getString("marketPrice")));
			}
		}
		return parts;
	}

	/** The service category of the biggest maintenance due at the mileage; -1 when none is. */
	static long serviceDue(JSONObject schedule, int km) throws JSONException {
		long catId = -1;
		JSONArray services = schedule.getJSONArray("services");
		for (int i = 0; i < services.length(); i++) {
			if (km % services.getJSONObject(i).getInt("every") == 0) {
				catId = services.getJSONObject(i).getLong("catId");
			}
		}
		return catId;
	}

	/**
	 * carMaintain 23: the check at the maintenance the mileage reaches (the next step at or past it): every schedule item
	 * ("name#every N km", true when due), the parts due, and the maintenance due with whether services offer it.
	 */
	static JSONObject check(GatewayServer server, JSONObject body) throws JSONException {
		JSONObject schedule = server.data.getJSONObject("maintainSchedule");
		int step = schedule.getInt("step");
		int mileage = body.optInt("mileage");
		if (mileage <= 0) {
			return GatewayServer.error("-1");
		}
		int km = (mileage + step - 1) / step * step;
		JSONArray cells = new JSONArray();
		int due = 0;
		JSONArray items = schedule.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			boolean now = km % item.getInt("every") == 0;
			due += now ? 1 : 0;
			cells.put(new JSONObject().put("k", item.getString("name") + "#每" + item.getInt("every") + "公里").put("v", now));
		}
		long catId = serviceDue(schedule, km);
		String name = catId == -1 ? "保养" : StoreEndpoints.serviceName(server, catId);
		JSONObject column = new JSONObject().put("totalNum", items.length()).put("trueNum", due).put("cells", cells)
				.put("maintainType", catId == -1 ? "" : String.valueOf(catId)).put("maintainTypeName", name);
		JSONObject data = new JSONObject().put("selectedMileage", String.valueOf(km)).put("columnCells", column)
				.put("hasRecommend", catId != -1 && !ServiceEndpoints.skusWhere(server, catId, -1, null).isEmpty());
		return GatewayServer.ok(data.put("catItems", partsDue(server, schedule, km, body.optLong("carModleId"))));
	}

	static JSONObject cheapest(GatewayServer server, int catId, long modelId) throws JSONException {
		JSONObject best = null;
		JSONArray all = server.data.getJSONArray("products");
		for (int i = 0; i < all.length(); i++) {
			JSONObject ware = all.getJSONObject(i);
			if (ware.getInt("catId") == catId && ProductEndpoints.fits(ware, modelId)
					&& (best == null || ware.getDouble("jdPrice") < best.getDouble("jdPrice"))) {
				best = ware;
			}
		}
		return best;
	}
}
