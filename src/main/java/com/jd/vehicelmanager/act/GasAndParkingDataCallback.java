/*
 * Loads the parking lot or gas station list for GasAndParkingActivity. onStart shows the loading
 * view and hides the failure layout. Success passes the JSON to parseParkingList and then hides
 * both views. Failure shows the failure layout, hides the loading view and posts message 2 to
 * parkingHandler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;


import com.loopj.android.http.JsonHttpResponseHandler;
import org.apache.http.Header;
import org.json.JSONObject;

//停车场 ,加油站 回调

class GasAndParkingDataCallback extends JsonHttpResponseHandler {

    final GasAndParkingActivity activity;

    GasAndParkingDataCallback(GasAndParkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.loadFailedLayout.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        activity.parkingHandler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Both views are hidden only after parseParkingList returns, so an exception thrown there
        // leaves the loading view showing.
        activity.parseParkingList(response);
        activity.loadFailedLayout.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadFailedLayout.setVisibility(View.GONE);
    }

}
