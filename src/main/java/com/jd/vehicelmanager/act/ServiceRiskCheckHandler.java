package com.jd.vehicelmanager.act;


import com.loopj.android.http.JsonHttpResponseHandler;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Risk check run before VmMainActivity sends the user to the oil-card flow. It calls sendToOilCard
 * with the stored riskKey and 0 only when the reply has code "0", a data object and a riskValue
 * below 1. A network failure posts MSG_FAILURE to mainHandler.
 */
class ServiceRiskCheckHandler extends JsonHttpResponseHandler {
    final VmMainActivity activity;
    private final String riskKey;

    ServiceRiskCheckHandler(final VmMainActivity activity,
	    final String riskKey) {
	this.activity = activity;
	this.riskKey = riskKey;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
	    final JSONObject response) {
	super.onSuccess(statusCode, headers, response);
	try {
	    JSONObject data = null;
	    if (response != null) {
		// A missing "code" field throws JSONException. It is caught below, so nothing is sent.
		final String code = response.getString("code");
		if (!response.isNull("data")) {
		    data = response.getJSONObject("data");
		}
		if ("0".equals(code) && data != null) {
		    // An absent riskValue counts as 1 and fails the test below. Only an explicit 0 or less
		    // proceeds: riskValue 0 calls sendToOilCard, while 1 or a missing value does nothing.
		    final int riskValue = data.isNull("riskValue") ? 1 : data
			    .getInt("riskValue");
		    if (riskValue < 1) {
			activity.sendToOilCard(riskKey, 0);
		    }
		}
	    }
	} catch (final JSONException e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
	    final Throwable error, final JSONObject response) {
	super.onFailure(statusCode, headers, error, response);
	// Only network failures reach mainHandler. A successful reply that fails the risk test posts
	// nothing.
	activity.mainHandler.obtainMessage(VmMainActivity.MSG_FAILURE).sendToTarget();
    }
}
