/*
 * Listener for a login SDK call. Each of its three callbacks, whether it reports completion, data
 * or a message, does the same thing: it hides SettingActivity's loading view and closes the
 * activity with closeWithAnimation. The value passed to a callback is never read.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

class SettingLoginCallback implements jd.wjlogin_sdk.listener.SimpleListener {

    final SettingActivity activity;

    SettingLoginCallback(SettingActivity activity){
        this.activity=activity;
    }

    @Override
    public void onDone() {
        activity.loadingView.setVisibility(View.GONE);
        activity.closeWithAnimation();
    }

    @Override
    public void onData(jd.wjlogin_sdk.model.ApiResult apiResult) {
        activity.loadingView.setVisibility(View.GONE);
        activity.closeWithAnimation();
    }

    @Override
    public void onMessage(String s) {
        activity.loadingView.setVisibility(View.GONE);
        activity.closeWithAnimation();
    }
}
