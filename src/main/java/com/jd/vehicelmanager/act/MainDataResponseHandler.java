/*
 * Turns the main data response into a secondaryHandler message: what=3 with the data string in obj
 * when data is non-empty, otherwise what=4. A null or missing data field, an empty string, a JSON
 * error and a request failure all end in what=4.
 */
package com.jd.vehicelmanager.act;

import android.os.Message;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


class MainDataResponseHandler extends JsonHttpResponseHandler {
	final VmMainActivity activity;

	MainDataResponseHandler(VmMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			String data;
			if (response.isNull("data")) {
				data = "";
			} else {
				// getString also turns a non-string value, such as a nested object or array, into
				// its JSON text.
				data = response.getString("data");
			}
			if (!data.equals("")) {
                // A new Message is built here and carries the data string in obj.
                Message luamMsg = new Message();
				luamMsg.what = 3;
				luamMsg.obj = data;
				activity.secondaryHandler.sendMessage(luamMsg);
			} else {
				activity.secondaryHandler.sendEmptyMessage(4);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.secondaryHandler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response) {
		super.onFailure(statusCode, headers, throwable, response);
		activity.secondaryHandler.sendEmptyMessage(4);
	}

}
