package com.jd.vehicelmanager.act;

import jd.wjlogin_sdk.listener.l;
import jd.wjlogin_sdk.b.d;

class LoginRedirectListener implements l {
    final VirtualPayResultActivity activity;
    private final String to;

    LoginRedirectListener(final VirtualPayResultActivity activity,
	    final String to) {
	this.activity = activity;
	this.to = to;
    }

    @Override
    public void a(final d arg0) {
	// do nothing
    }

    @Override
    public void a(final String msg) {
	// do nothing
    }

    @Override
    public void a(final String baseUrl, final String wjmpKey) {
	// 拿到url登录
	final String url = baseUrl + "?wjmpkey=" + wjmpKey + "&to=" + to;
	activity.openUrl(url);
    }
}
