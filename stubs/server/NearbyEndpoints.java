// Stand-in for the app's server, part of GatewayServer: places near the user (jiayou gas stations, tingche parking
// lots): those within the radius of the position sent, nearest first, with their distance in metres.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the two endpoints passes its own data key to nearby. That method parses the sent
 * coordinates and keeps each place whose haversine distance, rounded to whole metres, is within
 * the configured radius. It then sorts the kept places by that distance and wraps the result as
 * JSON text.
 */
class NearbyEndpoints {

	static void register(final GatewayServer server) {
		server.register("jiayou", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				return nearby(server.data, "nearbyGas", body);
			}
		});
		server.register("tingche", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				return nearby(server.data, "nearbyParking", body);
			}
		});
	}

	/** status "Fail" without a position; otherwise the places within the radius, nearest first (data is JSON text). */
	static JSONObject nearby(JSONObject data, String key, JSONObject body) throws JSONException {
		JSONObject result = new JSONObject();
		double lat;
		double lng;
		try {
			lat = Double.parseDouble(body.getString("lat"));
			lng = Double.parseDouble(body.getString("lng"));
		} catch (Exception e) {
			result.put("status", "Fail");
			return GatewayServer.ok(result.toString());
		}
		double radius = data.getDouble("nearbyRadiusMetres");
		JSONArray all = data.getJSONArray(key);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject place = all.getJSONObject(i);
			long metres = Math.round(distance(lat, lng, place.getDouble("lat"), place.getDouble("lng")));
			if (metres <= radius) {
				JSONObject point = new JSONObject();
				for (String field : new String[] { "name", "cityName", "address", "district", "type" }) {
					point.put(field, place.getString(field));
				}
				point.put("distance", String.valueOf(metres));
				point.put("location", new JSONObject().put("lat", place.getDouble("lat")).put("lng", place.getDouble("lng")));
				JSONObject extra = new JSONObject();
				for (String field : new String[] { "telephone", "price", "tag" }) {
					extra.put(field, place.getString(field));
				}
				point.put("additionalInformation", extra);
				found.add(point);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.valueOf(a.optString("distance")).compareTo(Long.valueOf(b.optString("distance")));
			}
		});
		result.put("status", "Success");
		result.put("pointList", new JSONArray(found));
		return GatewayServer.ok(result.toString());
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
