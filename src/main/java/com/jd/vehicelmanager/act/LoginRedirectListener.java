/*
 * Login SDK reply listener for VirtualPayResultActivity. It ignores data and messages and acts
 * only on onPair, turning the pair into a login URL that it opens with openAfterSaleWeb.
 */
package com.jd.vehicelmanager.act;

import jd.wjlogin_sdk.listener.ReplyListener;
import jd.wjlogin_sdk.model.ApiResult;

class LoginRedirectListener implements ReplyListener {
    final VirtualPayResultActivity activity;
    private final String to;

    LoginRedirectListener(final VirtualPayResultActivity activity,
	    final String to) {
	this.activity = activity;
	this.to = to;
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
	// 拿到url登录
	final String url = baseUrl + "?wjmpkey=" + wjmpKey + "&to=" + to;
	activity.openAfterSaleWeb(url);
    }
}
