package com.jd.vehicelmanager.fragment;


import com.loopj.android.http.JsonHttpResponseHandler;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * JSON response handler for callers that override the short callbacks onSuccess(statusCode, json)
 * and onFailure(error, errorJson); the library's full callbacks end in those. A failure whose body
 * is not JSON reaches onFailure too, with a null errorJson.
 */
public abstract class AbstractJsonResponseHandler extends JsonHttpResponseHandler {

	public AbstractJsonResponseHandler() {
		super();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		onFailure(throwable, (JSONObject) null);
	}
}
