// Adapter over the real loopj android-async-http 1.4.4: obfuscated name of JsonHttpResponseHandler.
package com.g.a.a;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * JsonHttpResponseHandler under its obfuscated method names. The library calls the real callbacks
 * (onStart, onSuccess, onFailure); each one hands on to its obfuscated twin, which the app overrides.
 * The twins' own bodies do what the real callbacks do by default.
 */
public class v extends JsonHttpResponseHandler {

	public v() {
		super();
	}

	/** onStart */
	public void a() {
		super.onStart();
	}

	/** onSuccess with a JSON object body */
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
	}

	/** onFailure with a JSON object body (or none) */
	public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	/** onFailure with a body that is not JSON */
	public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	/** onSuccess with a text body */
	public void a(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);
	}

	@Override
	public void onStart() {
		a();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		a(statusCode, headers, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		a(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		a(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		a(statusCode, headers, responseString);
	}
}
