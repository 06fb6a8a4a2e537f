// Stand-in for the app's server, part of GatewayServer: takes the crash reports the app sends on the start after a crash
// (util.CrashHandler.uploadStoredCrashes) and keeps them in memory while it runs.
package server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashEndpoints {

	/** Reports taken, oldest first: the body the app sent. */
	public static final List<JSONObject> reports = new CopyOnWriteArrayList<JSONObject>();

	static void register(final GatewayServer server) {
		// a report needs its stack trace; it is numbered in the order it came
		server.register("crashReport", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				if (body.optString("crash").trim().length() == 0) {
					return GatewayServer.error("-1");
				}
				reports.add(body);
				JSONObject taken = new JSONObject();
				taken.put("reportId", reports.size());
				return GatewayServer.ok(taken);
			}
		});
	}
}
