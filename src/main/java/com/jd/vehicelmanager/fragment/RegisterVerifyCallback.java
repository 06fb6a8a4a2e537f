/*
 * Links the verification HTTP request to RegisterFragment; its overrides touch only the fragment's
 * loading layout, authHandler and parseAuthResponse.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * Verification request callback. The loading layout is shown when the request starts, a failure
 * posts 3 to authHandler, and JSON goes to parseAuthResponse.
 */
class RegisterVerifyCallback extends JsonHttpResponseHandler
{

    RegisterVerifyCallback(RegisterFragment registerfragment) {
        super();
        fragment = registerfragment;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        fragment.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        super.onFailure(statusCode, headers, responseString, throwable);
        fragment.authHandler.obtainMessage(RegisterFragment.MSG_NO_DATA).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info","=========验证返回的Json==="+response);
        // Parsing, and any message that follows from it, is left to the fragment; this callback
        // only logs the body and passes it on.
        fragment.parseAuthResponse(response);
    }

    final RegisterFragment fragment;
}
