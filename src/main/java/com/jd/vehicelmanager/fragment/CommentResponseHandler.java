/*
 * Bridges the HTTP client's callbacks to CommentFragment. onStart hides the failure and no-data
 * views, a JSON body on success goes to parseComments, and a failure posts MSG_FAILURE to the
 * fragment's handler.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class CommentResponseHandler extends JsonHttpResponseHandler {
    final CommentFragment fragment;

    CommentResponseHandler(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int rspCode, Header[] header, Throwable throwable,
            JSONObject response) {
        super.onFailure(rspCode, header, throwable, response);
        // Only the failure variant carrying a JSONObject is overridden here, and the view change
        // happens later in handleMessage on the handler's thread.
        fragment.handler.obtainMessage(CommentFragment.MSG_FAILURE)
                .sendToTarget();
    }

    @Override
    public void onSuccess(int rspCode, Header[] header, JSONObject response) {
        super.onSuccess(rspCode, header, response);
        // response is dereferenced here, so a null body throws before parsing.
        Logger.info("info", "===response====" + response.toString());
        fragment.parseComments(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.failureLayout.setVisibility(View.GONE);
        fragment.noDataLayout.setVisibility(View.GONE);
    }
}
