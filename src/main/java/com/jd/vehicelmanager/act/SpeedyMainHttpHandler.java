package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


/**
 * Response handler that feeds maintenance data into SpeedyMainTainActivity.
 */
class SpeedyMainHttpHandler extends JsonHttpResponseHandler {

    final SpeedyMainTainActivity activity;
    
    SpeedyMainHttpHandler(SpeedyMainTainActivity param) {
        activity = param;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only shows the loading view; the handler's messages hide it again.
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int param, Header[] headers, String param2, Throwable param3) {
        super.onFailure(param, headers, param2, param3);
        // Failure is not handled here; it is posted as message 2 so the activity's handler reports
        // it.
        this.activity.handler.obtainMessage(SpeedyMainTainActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int param, Header[] headers, JSONObject param3) {
        super.onSuccess(param, headers, param3);
        // A JSON success goes straight to the activity for parsing.
        this.activity.handleMaintainResponse(param3);
    }
}
