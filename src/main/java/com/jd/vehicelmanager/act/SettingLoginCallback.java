package com.jd.vehicelmanager.act;

import android.view.View;

/**
 * All three overloads do the same thing: they hide the loading view and close the screen with its
 * animation, whichever one fires.
 */
class SettingLoginCallback implements jd.wjlogin_sdk.a.a.c {

    final SettingActivity activity;

    SettingLoginCallback(SettingActivity activity){
        this.activity=activity;
    }

    @Override
    public void a() {
        activity.loadingView.setVisibility(View.GONE);
        activity.closeWithAnimation();
    }

    @Override
    public void a(jd.wjlogin_sdk.b.d apiResult) {
        activity.loadingView.setVisibility(View.GONE);
        activity.closeWithAnimation();
    }

    @Override
    public void a(String s) {
        activity.loadingView.setVisibility(View.GONE);
        activity.closeWithAnimation();
    }
}
