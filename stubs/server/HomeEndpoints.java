// Stand-in for the app's server, part of GatewayServer: the functionIds of the home tab (weather header, fuel prices,
// home carousel and promotions, the expert Q&A address). The risk check (valid) is OrderEndpoints', loginRecord LoginEndpoints'.
package server;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeEndpoints {

	static void register(final GatewayServer server) {
		// the home carousel (position 2) and promotions (position 10); other positions are StartEndpoints'
		server.register("advertisement", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String position = body.optString("position");
				if (!"2".equals(position) && !"10".equals(position)) {
					return null;
				}
				return GatewayServer.ok(GatewayServer.atPosition(server.data.getJSONArray("homeAdvertisements"), position));
			}
		});
		// seven days of weather from today for the city asked for; "0201" for a city without data
		server.register("weather", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				JSONObject city = server.data.getJSONObject("weatherCities").optJSONObject(body.optString("area"));
				if (city == null) {
					return GatewayServer.error("0201");
				}
				return GatewayServer.ok(forecast(city, Calendar.getInstance()).toString());
			}
		});
		// today's fuel prices of the city's province (all provinces when no city is sent)
		server.register("oil", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String city = body.optString("city");
				JSONArray all = server.data.getJSONArray("oilPrices");
				JSONArray list = new JSONArray();
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
				for (int i = 0; i < all.length(); i++) {
					JSONObject prices = all.getJSONObject(i);
					if (city.length() == 0 || city.startsWith(prices.getString("prov"))) {
						JSONObject row = new JSONObject(prices.toString());
						row.put("ct", now);
						list.put(row);
					}
				}
				if (list.length() == 0) {
					return GatewayServer.error("0201");
				}
				JSONObject resBody = new JSONObject();
				resBody.put("list", list);
				JSONObject data = new JSONObject();
				data.put("showapi_res_body", resBody);
				return GatewayServer.ok(data.toString());
			}
		});
		// the expert Q&A page for this device
		server.register("carExpert", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String uuid = params.get("uuid");
				String url = server.data.getString("carExpertUrl");
				return GatewayServer.ok(uuid == null ? url : url + "?uuid=" + uuid);
			}
		});
	}

	/** The forecast body of the weather service: f1..f7 from the given day, the time of the reply and the air quality. */
	static JSONObject forecast(JSONObject city, Calendar from) throws JSONException {
		JSONObject resBody = new JSONObject();
		Calendar day = (Calendar) from.clone();
		resBody.put("time", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(from.getTime()));
		JSONObject aqi = new JSONObject();
		aqi.put("quality", city.getString("quality"));
		JSONObject now = new JSONObject();
		now.put("aqiDetail", aqi);
		resBody.put("now", now);
		JSONArray days = city.getJSONArray("days");
		for (int i = 0; i < 7; i++) {
			JSONObject source = days.getJSONObject(i % days.length());
			JSONObject f = new JSONObject();
			f.put("day", new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()));
			// Monday 1 .. Sunday 7
			f.put("weekday", (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
			for (String key : new String[] { "day_weather", "night_weather", "day_air_temperature",
					"night_air_temperature", "day_wind_power", "night_wind_power" }) {
				f.put(key, source.getString(key));
			}
			JSONObject washCar = new JSONObject();
			washCar.put("title", source.getString("wash_car"));
			JSONObject index = new JSONObject();
			index.put("wash_car", washCar.toString());
			f.put("index", index);
			resBody.put("f" + (i + 1), f);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		JSONObject data = new JSONObject();
		data.put("showapi_res_body", resBody);
		return data;
	}
}
