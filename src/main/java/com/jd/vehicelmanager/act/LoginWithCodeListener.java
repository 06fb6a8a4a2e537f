/*
 * Login SDK reply listener for VmMainActivity. It acts only on onPair: it builds a login URL
 * carrying the target and passes it, together with the flag from construction, to pushUrl.
 */
package com.jd.vehicelmanager.act;

import android.net.Uri;

import jd.wjlogin_sdk.listener.ReplyListener;
import jd.wjlogin_sdk.model.ApiResult;

class LoginWithCodeListener implements ReplyListener {
    final VmMainActivity activity;
    private final String to;
    private final int flag;

    LoginWithCodeListener(final VmMainActivity activity, final String to,
	    final int flag) {
	this.activity = activity;
	this.to = to;
	this.flag = flag;
    }

    @Override
    public void onData(final ApiResult arg0) {
	// do nothing
    }

    @Override
    public void onMessage(final String msg) {
	// do nothing
    }

    @Override
    public void onPair(final String baseUrl, final String wjmpKey) {
	// Uri.encode keeps "/" and ":" but escapes other reserved characters: to "a b/c:d?e" becomes
	// "a%20b/c:d%3Fe".
	final String url = baseUrl + "?wjmpkey=" + wjmpKey + "&to=" + Uri.encode(to, "/:");
	activity.pushUrl(url, flag);
    }
}
