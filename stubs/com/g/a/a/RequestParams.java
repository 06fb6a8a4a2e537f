// Adapter over the real loopj android-async-http 1.4.4: RequestParams with the obfuscated a(key, value) = put.
package com.g.a.a;

public class RequestParams extends com.loopj.android.http.RequestParams {

	public RequestParams() {
		super();
	}

	/** put(key, value) */
	public void a(String key, String value) {
		put(key, value);
	}

	/** put(key, value) for any value (sent as its toString(), e.g. a JSONObject as JSON text) */
	public void a(String key, Object value) {
		// loopj's put(String, Object) sends only maps, lists, sets and arrays and drops anything else
		if (value instanceof java.util.Map || value instanceof java.util.Collection || value instanceof Object[]) {
			put(key, value);
		} else {
			put(key, value == null ? null : value.toString());
		}
	}
}
