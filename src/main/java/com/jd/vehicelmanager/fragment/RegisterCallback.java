/*
 * Connects the registration HTTP request to RegisterFragment. The loading layout is shown when the
 * request starts. A JSON success body is passed to parseRegisterResponse, and a failure posts
 * MSG_NO_DATA to registerHandler so it is handled on the main thread.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

class RegisterCallback extends JsonHttpResponseHandler
{

    RegisterCallback(RegisterFragment registerfragment) {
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
        fragment.registerHandler.obtainMessage(RegisterFragment.MSG_NO_DATA).sendToTarget();
        Logger.info("info","=========失败======");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info","========注册返回的字符串====="+response);
        fragment.parseRegisterResponse(response);
    }

    final RegisterFragment fragment;
}
