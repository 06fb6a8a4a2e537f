package com.jd.vehicelmanager.act;

import jd.wjlogin_sdk.listener.l;
import jd.wjlogin_sdk.b.d;

class LoginWithCodeListener implements l {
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
    public void a(final d arg0) {
	// do nothing
    }

    @Override
    public void a(final String msg) {
	// do nothing
    }

    @Override
    public void a(final String baseUrl, final String wjmpKey) {
	final String url = baseUrl + "?wjmpkey=" + wjmpKey + "&to=" + to;
	activity.pushUrl(url, flag);
    }
}
