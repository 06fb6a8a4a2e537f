// Stand-in for the app's server, part of GatewayServer: the functionIds of the start chain and of the background
// services that the main frame starts (device registration, start-up ad, version check).
package server;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class StartEndpoints {

	static void register(final GatewayServer server) {
		// device registration: success when the device names itself
		server.register("clientInfo", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				return params.containsKey("uuid") ? GatewayServer.ok(null) : GatewayServer.error("-1");
			}
		});
		// the ads of the position asked for
		server.register("advertisement", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				return GatewayServer.ok(GatewayServer.atPosition(server.data.getJSONArray("advertisements"), body.optString("position")));
			}
		});
		// the newest version for the platform asked for
		server.register("update", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				JSONObject version = server.data.getJSONObject("versions").optJSONObject(body.optString("platform"));
				return version == null ? GatewayServer.error("-1") : GatewayServer.ok(version);
			}
		});
	}
}
