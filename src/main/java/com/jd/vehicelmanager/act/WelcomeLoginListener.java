/*
 * Login SDK listener for the welcome screen. All three callbacks have empty bodies, so login
 * outcomes cause no action here.
 */
package com.jd.vehicelmanager.act;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.model.ApiResult;

class WelcomeLoginListener implements SimpleListener {
    final WelcomeActivity activity;

    WelcomeLoginListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onData(ApiResult result) {
    }

    @Override
    public void onMessage(String message) {
    }
}
