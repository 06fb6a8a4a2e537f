// Stand-in for the app's server, part of GatewayServer: the vehicle picker (brands, series, years, models of
// functionId carModel) and the user's default vehicle sent from the add-vehicle screen, kept in memory.
package server;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VehicleEndpoints {

	/** Vehicles the app has submitted (carModel 8), newest last. */
	static final List<JSONObject> submitted = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();

	static void register(final GatewayServer server) {
		server.register("carModel", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String queryType = body.optString("queryType");
				if ("3".equals(queryType)) {
					return brands(server.data.getJSONArray("vehicleBrands"));
				} else if ("4".equals(queryType)) {
					return children(server, "vehicleSeries", "brandId", body.optLong("brand"));
				} else if ("5".equals(queryType)) {
					return children(server, "vehicleYears", "seriesId", body.optLong("series"));
				} else if ("6".equals(queryType)) {
					return children(server, "vehicleModels", "seriesYearId", body.optLong("seriesYear"));
				} else if ("8".equals(queryType)) {
					if (body.optString("modelId").length() == 0) {
						return GatewayServer.error("-1");
					}
					submitted.add(body);
					return GatewayServer.ok(null);
				}
				return GatewayServer.error("-1");
			}
		});
	}

	/** Brands grouped under their initial, plus the hot ones under "HotBrand". */
	private static JSONObject brands(JSONArray all) throws JSONException {
		JSONObject groups = new JSONObject();
		JSONArray hot = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject brand = new JSONObject(all.getJSONObject(i).toString());
			boolean isHot = brand.optBoolean("hot");
			brand.remove("hot");
			String initial = brand.getString("initial");
			if (!groups.has(initial)) {
				groups.put(initial, new JSONArray());
			}
			groups.getJSONArray(initial).put(brand);
			if (isHot) {
				hot.put(brand);
			}
		}
		groups.put("HotBrand", hot);
		return GatewayServer.ok(groups);
	}

	/**
	 * The rows of the data list whose parent key has the value asked for, with the names of the brand and
	 * series they belong to filled in.
	 */
	private static JSONObject children(GatewayServer server, String list, String parentKey, long parent) throws JSONException {
		JSONArray all = server.data.getJSONArray(list);
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = all.getJSONObject(i);
			if (row.optLong(parentKey) == parent) {
				JSONObject out = new JSONObject(row.toString());
				JSONObject series = find(server.data.getJSONArray("vehicleSeries"), "seriesId", seriesOf(server, out));
				if (series != null) {
					out.put("seriesName", series.getString("seriesName"));
					JSONObject brand = find(server.data.getJSONArray("vehicleBrands"), "brandId", series.getLong("brandId"));
					out.put("brandName", brand == null ? "" : brand.getString("brandName"));
				}
				found.put(out);
			}
		}
		return GatewayServer.ok(found);
	}

	private static long seriesOf(GatewayServer server, JSONObject row) throws JSONException {
		if (row.has("seriesId")) {
			return row.getLong("seriesId");
		}
		JSONObject year = find(server.data.getJSONArray("vehicleYears"), "seriesYearId", row.optLong("seriesYearId"));
		return year == null ? 0 : year.getLong("seriesId");
	}

	private static JSONObject find(JSONArray all, String key, long value) throws JSONException {
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optLong(key) == value) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}
}
