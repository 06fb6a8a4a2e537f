// Stand-in for the app's server, part of GatewayServer: the traffic-violation service (trafficViolation): the list of
// cities it covers with the engine/frame number lengths each asks for (qt1) and the query by plate (qt2), which checks
// the plate, the city and the engine/frame numbers against the registered car before it hands out its records there,
// with a captcha where the city asks for one (its code comes back with the car id, qt3);
// and the driving restriction of a city on a day that the weather pages ask for (weather from "20"; the forecast
// itself, from "10", is HomeEndpoints').
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ViolationEndpoints {

	static void register(final GatewayServer server) {
		final Captcha captcha = new Captcha();
		server.register("trafficViolation", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String queryType = body.optString("queryType");
				if ("1".equals(queryType)) {
					return cities(server.data.getJSONArray("violationCities"));
				}
				if ("2".equals(queryType)) {
					return query(server.data, body, captcha);
				}
				if ("3".equals(queryType)) {
					return queryWithCode(server.data, body, captcha);
				}
				return null;
			}
		});
		server.register("weather", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				if (!"20".equals(body.optString("from"))) {
					return null;
				}
				return restriction(server.data.getJSONObject("drivingRestrictions").optJSONObject(body.optString("area")),
						body.optString("day"));
			}
		});
	}

	/**
	 * The plate tail numbers kept off the road on a working day (yyyyMMdd, today when not sent), in turn Monday to
	 * Friday; none at weekends or in a city without a restriction.
	 */
	static JSONObject restriction(JSONObject city, String day) throws JSONException {
		java.util.Calendar date = java.util.Calendar.getInstance();
		try {
			date.setTime(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).parse(day));
		} catch (java.text.ParseException e) {
			// today
		}
		int weekday = (date.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7; // Monday 0 .. Sunday 6
		JSONObject rules = new JSONObject();
		if (city != null && weekday < 5) {
			String tails = city.getJSONArray("tails").getString(weekday);
			rules.put("local", city.getString("local").replace("%s", tails));
			rules.put("other", city.getString("other").replace("%s", tails));
		} else {
			rules.put("local", "");
			rules.put("other", "");
		}
		return GatewayServer.ok(rules);
	}

	/** The cities sorted by their first letter, as the picker groups runs of equal letters. */
	static JSONObject cities(JSONArray all) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			list.add(all.getJSONObject(i));
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return a.optString("firstletter").compareTo(b.optString("firstletter"));
			}
		});
		JSONObject reply = GatewayServer.ok(new JSONArray(list));
		reply.put("result", "Success");
		return reply;
	}

	/**
	 * Query by plate in one city: the records, or a refusal in data.message (citys null) when a number does not match.
	 * A city whose service asks for a captcha ("captcha" "1") answers with a captcha image in authimage; the app asks
	 * its user for the code and sends it back (qt3) before it shows the records.
	 */
	static JSONObject query(JSONObject data, JSONObject body, Captcha captcha) throws JSONException {
		JSONObject city = find(data.getJSONArray("violationCities"), "cityid", body.optString("city"));
		if (city == null || !"1".equals(city.optString("support"))) {
			return refusal("", "暂不支持该城市的违章查询");
		}
		JSONObject car = find(data.getJSONArray("violationCars"), "carno", body.optString("carno").toUpperCase());
		if (car == null) {
			return refusal("", "未查到该车辆，请核对车牌号");
		}
		if (!matches(car.getString("ein"), body.optString("ein"), city.getInt("enginenumlen"))) {
			return refusal(car.getString("carid"), "发动机号不正确");
		}
		if (!matches(car.getString("vin"), body.optString("vin"), city.getInt("framenumlen"))) {
			return refusal(car.getString("carid"), "车架号不正确");
		}
		return records(car, city, "1".equals(city.optString("captcha")) ? captcha : null, "Success");
	}

	/** Query by the car id of an earlier answer with the captcha code typed: the records, or a new captcha. */
	static JSONObject queryWithCode(JSONObject data, JSONObject body, Captcha captcha) throws JSONException {
		JSONObject city = find(data.getJSONArray("violationCities"), "cityid", body.optString("city"));
		JSONObject car = find(data.getJSONArray("violationCars"), "carid", body.optString("carid"));
		if (city == null || car == null) {
			return refusal(body.optString("carid"), "查询已过期，请重新查询");
		}
		if (captcha.check(car.getString("carid") + "|" + city.getString("cityid"), body.optString("authcode"))) {
			return records(car, city, null, "Success");
		}
		return records(car, city, captcha, "验证码不正确，请重新输入");
	}

	/** The car's records in the city; with a captcha, a fresh code's image goes with them in authimage. */
	static JSONObject records(JSONObject car, JSONObject city, Captcha captcha, String outcome) throws JSONException {
		JSONArray records = new JSONArray();
		JSONArray all = car.getJSONArray("violations");
		for (int i = 0; i < all.length(); i++) {
			JSONObject record = all.getJSONObject(i);
			if (record.getString("cityid").equals(city.getString("cityid"))) {
				JSONObject row = new JSONObject(record.toString());
				row.remove("cityid");
				records.put(row);
			}
		}
		JSONObject cityResult = new JSONObject();
		cityResult.put("cityid", city.getString("cityid"));
		cityResult.put("cityname", city.getString("cityname"));
		try {
			cityResult.put("authimage", captcha == null ? "" : captcha.issue(car.getString("carid") + "|" + city.getString("cityid")));
		} catch (java.io.IOException e) {
			throw new JSONException(e.toString());
		}
		cityResult.put("violationdata", records);
		JSONObject result = new JSONObject();
		result.put("carid", car.getString("carid"));
		result.put("message", "");
		result.put("citys", new JSONArray().put(cityResult));
		JSONObject reply = GatewayServer.ok(result);
		reply.put("result", outcome);
		return reply;
	}

	/**
	 * A city that asks for no number (length 0) takes any; one that asks for the last n characters (n below 17) takes
	 * exactly those, one that asks for 17 or more the whole number; letters in any case.
	 */
	static boolean matches(String registered, String given, int length) {
		if (length <= 0) {
			return true;
		}
		String expected = length < 17 && length < registered.length() ? registered.substring(registered.length() - length) : registered;
		return expected.equalsIgnoreCase(given);
	}

	static JSONObject refusal(String carId, String message) throws JSONException {
		JSONObject result = new JSONObject();
		result.put("carid", carId);
		result.put("message", message);
		JSONObject reply = GatewayServer.ok(result);
		reply.put("result", "Success");
		return reply;
	}

	static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}
}
